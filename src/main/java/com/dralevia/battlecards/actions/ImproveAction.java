/*
 * Applies new stats to the NPC card at the JSON "target": it sets max HP, then HP, then reloads
 * the view. The improve effect plays on the tile whether or not it holds an NPC card. Completion
 * is reported right away without waiting for that effect.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.NPCCard;
import com.dralevia.battlecards.view.TileView;
import com.dralevia.battlecards.view.cards.NPCCardView;

public class ImproveAction extends BulkAction {
    @Override
    public void execute() {
        JsonValue location = data.get("target");
        final int row = location.getInt("r");
        final int col = location.getInt("c");
        int hp = data.getInt("hp");
        int maxHP = data.getInt("maxHP");

        Tile tile = BattleCards.API().Data().getTile(row, col);

        Card card = tile.getCard();
        if(card instanceof NPCCard) {
            NPCCard npcCard = (NPCCard) card;
            // Both values come straight from the data; nothing is added to the card's old values.
            npcCard.setMaxHP(maxHP);
            npcCard.setHP(hp);
            NPCCardView view = (NPCCardView) npcCard.getView();
            view.reloadView(card);
        }

        TileView tileView = BattleCards.API().Game().getTileView(tile);

        BattleCards.API().Effects().playEffect("improve", tileView, 0.7f);

        ActionQue.getInstance().notifyActionComplete(this);
    }
}
