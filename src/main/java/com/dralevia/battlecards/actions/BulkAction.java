/*
 * Action that carries a JSON payload, a batch hash and a last-in-batch flag, as filled by
 * ActionQue.bulkExecute.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;

/**
 * Used for packing actions together
 */
public abstract class BulkAction extends Action {
    protected JsonValue data;

    private int hash;
    public boolean isLast = false;

    public void set(JsonValue data) {
        this.data = data;
    }

    @Override
    public void reset() {
        // Only isLast is reset; data and hash are overwritten on the next use.
        isLast = false;
    }

    public void setHash(int hash) {
        this.hash = hash;
    }

    public int getHash() {
        return hash;
    }
}
