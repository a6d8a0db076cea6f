/*
 * Syncs a player card's DP and weapon with the JSON "dp" and optional "weapon", reloading the tile
 * view after each change. The weapon animation and equip sound play once if DP changed, a weapon
 * was removed, or a card without one gained a weapon. Swapping one weapon for another at the same
 * DP updates without animation. Tiles without a player card are skipped, and completion is
 * reported at once.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.PlayerCard;
import com.dralevia.battlecards.view.TileView;
import com.dralevia.battlecards.view.cards.PlayerCardView;

public class WeaponUpdateAction extends BulkAction {
    @Override
    public void execute() {
        JsonValue weaponData = data.get("weapon");
        JsonValue location = data.get("target");

        int row = location.getInt("r");
        int col = location.getInt("c");

        Tile tile = BattleCards.API().Data().getTile(row, col);

        TileView tileView = BattleCards.API().Game().getTileView(tile);

        int newDP = data.getInt("dp");

        if(tile.getCard() instanceof PlayerCard) {
            PlayerCard playerCard = (PlayerCard) tile.getCard();
            PlayerCardView playerCardView = (PlayerCardView) playerCard.getView();

            boolean needToAnimate = false;
            // DP 4 with newDP 6 sets 6 and animates; an equal DP leaves the card untouched here.
            if (playerCard.getDP() != newDP) {
                playerCard.setDP(newDP);
                tileView.reloadData(playerCard);
                needToAnimate = true;
            }

            // Read after the DP step but before any weapon change, so it reflects the old weapon
            // state.
            boolean hadWeapon = playerCard.hasWeapon();

            // A missing "weapon" key gives null and means the card should have no weapon.
            if (weaponData == null) {
                if (hadWeapon) {
                    //had and now un equip
                    playerCard.unEquip();
                    tileView.reloadData(playerCard);
                    needToAnimate = true;
                }
            } else {
                playerCard.setWeaponFromJson(weaponData);
                tileView.reloadData(playerCard);
                if(!hadWeapon) {
                    needToAnimate = true;
                }
            }

            if (needToAnimate) {
                playerCardView.animateWeapon();
                BattleCards.API().Effects().playSound("equip", 1.0f);
            }
        }

        ActionQue.getInstance().notifyActionComplete(this);

    }
}
