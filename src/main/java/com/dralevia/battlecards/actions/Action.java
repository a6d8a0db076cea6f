/*
 * Abstract poolable step whose subclasses do their work in execute.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.Pool;

public abstract class Action implements Pool.Poolable {

    public abstract void execute ();

}
