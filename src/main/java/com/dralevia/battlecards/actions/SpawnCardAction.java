/*
 * Builds a card from the JSON "card", stores it at "target", loads it into the tile view and plays
 * the spawn animation. Completion waits for that animation's callback, so the next queued action
 * starts only afterwards.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.CardBuilder;
import com.dralevia.battlecards.view.TileView;

public class SpawnCardAction extends BulkAction {
    @Override
    public void execute() {
        JsonValue location = data.get("target");
        final int row = location.getInt("r");
        final int col = location.getInt("c");

        JsonValue cardData = data.get("card");
        Card card = CardBuilder.build(cardData);

        Tile tile = BattleCards.API().Data().getTile(row, col);


        BattleCards.API().Data().setCardToTile(card, row, col);

        TileView tileView = BattleCards.API().Game().getTileView(tile);
        // The view gets the new card before the animation so the spawn shows it.
        tileView.reloadData(card);

        tileView.spawnCardAnimation(new Runnable() {
            @Override
            public void run() {
                ActionQue.getInstance().notifyActionComplete(SpawnCardAction.this);
            }
        });
    }
}
