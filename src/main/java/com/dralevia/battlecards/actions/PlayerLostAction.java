/*
 * Ends the game from a JSON "player" id. It finishes the network game, then shows the lose dialog
 * if that id is the local player and the win dialog otherwise.
 */
package com.dralevia.battlecards.actions;

import com.dralevia.battlecards.BattleCards;

public class PlayerLostAction extends BulkAction {
    @Override
    public void execute() {
        String lostPlayerId = data.getString("player");

        String currentPlayerId = BattleCards.API().Network().getPlayerId();

        BattleCards.API().Network().finishGame();

        // Any other id, such as an opponent's, counts as a win for the local player.
        if(lostPlayerId.equals(currentPlayerId)) {
            BattleCards.API().UIController().Dialogs().showLoseDialog();
        } else {
            BattleCards.API().UIController().Dialogs().showWinDialog();
        }
        ActionQue.getInstance().notifyActionComplete(this);
    }
}
