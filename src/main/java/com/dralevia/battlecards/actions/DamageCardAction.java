/*
 * Applies a damage result to the card at the JSON "target". For an NPC card it sets HP to the
 * given "hp", redraws the view and flies the damage as a negative number. Any other card is left
 * alone, but completion is still reported at once.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.NPCCard;
import com.dralevia.battlecards.view.cards.NPCCardView;

public class DamageCardAction extends BulkAction {
    @Override
    public void execute() {
        JsonValue target = data.get("target");
        final int row = target.getInt("r");
        final int col = target.getInt("c");
        // HP is taken as given, not computed from dmg: dmg 3 with hp 5 shows -3 and sets HP to 5.
        int dmg = data.getInt("dmg");
        int hp = data.getInt("hp");

        Tile tile = BattleCards.API().Data().getTile(row, col);
        Card card = tile.getCard();
        if (card instanceof NPCCard) {
            NPCCard npcCard = (NPCCard)card;
            npcCard.setHP(hp);
            NPCCardView view = (NPCCardView)npcCard.getView();

            view.reloadView(npcCard);

            BattleCards.API().Effects().flyInteger(-dmg, view);
        }

        ActionQue.getInstance().notifyActionComplete(this);
    }
}
