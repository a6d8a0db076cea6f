/*
 * Empties every tile view in a ripple, reloading tile i with no card after 0.03 × i seconds. Only
 * the views are reloaded; this action does not touch tile card data. It is not a BulkAction, so it
 * carries no data or hash. A timer reports completion after the last tile's delay plus 0.4 s, so
 * 25 tiles give 0.75 + 0.4 = 1.15 s.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.view.TileView;

public class MapClearAction extends Action {


    @Override
    public void execute() {

        Array<Tile> tiles = BattleCards.API().Data().getTiles();
        final float reloadDelay = 0.03f;
        for (int i = 0; i < tiles.size; i++) {
            final TileView tileView = BattleCards.API().Game().getTileView(tiles.get(i));
            tileView.addAction(Actions.sequence(
                    Actions.delay(reloadDelay * i),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            tileView.reload(null);
                        }
                    })
            ));
        }


        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ActionQue.getInstance().notifyActionComplete(MapClearAction.this);
            }
        }, reloadDelay * tiles.size + 0.4f);
    }

    /**
     * Nothing to clear, since the action holds no state.
     */
    @Override
    public void reset() {

    }
}
