/*
 * Sets the NPC card at the JSON "targetTile" to "newHP" and has its view show the heal against the
 * card's max HP. Tiles without an NPC card are skipped, and completion is reported immediately in
 * both cases.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.NPCCard;
import com.dralevia.battlecards.view.cards.NPCCardView;

public class HealNPCAction extends BulkAction {
    @Override
    public void execute() {
        int prevHP = data.getInt("prevHP");
        int newHP = data.getInt("newHP");
        JsonValue location = data.get("targetTile");
        final int row = location.getInt("r");
        final int col = location.getInt("c");

        Tile tile = BattleCards.API().Data().getTile(row, col);

        Card card = tile.getCard();
        if (card instanceof NPCCard) {
            NPCCard npcCard = (NPCCard)card;
            npcCard.setHP(newHP);

            NPCCardView npcCardView = ((NPCCardView) npcCard.getView());
            // The view receives the absolute new HP and the max, not a difference.
            npcCardView.heal(newHP, npcCard.getMaxHP());
        }

        ActionQue.getInstance().notifyActionComplete(this);

    }
}
