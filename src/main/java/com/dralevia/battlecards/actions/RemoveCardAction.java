/*
 * Removes the card at "r" and "c" from the board data at once, then plays the tile's remove
 * animation. Completion is reported only when that animation calls back.
 */
package com.dralevia.battlecards.actions;

import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.view.TileView;

public class RemoveCardAction extends BulkAction {
    @Override
    public void execute() {
        // Coordinates sit directly on the payload here, not under a nested object as in the other
        // actions.
        int row = data.getInt("r");
        int col = data.getInt("c");

        Tile tile = BattleCards.API().Data().getTile(row, col);

        //deleting the card from map
        BattleCards.API().Data().removeCardFrom(row, col);


        TileView tileView = BattleCards.API().Game().getTileView(tile);



        tileView.removeCardAnimation(new Runnable() {
            @Override
            public void run() {

                ActionQue.getInstance().notifyActionComplete(RemoveCardAction.this);
            }
        });
    }
}
