/*
 * Extends the character card with a weapon badge, a mini icon over a DP number, to the left of the
 * hero icon. Its background depends on whether the card belongs to the local player. reloadView
 * runs the NPC refresh first, then picks the background and badge, and getBgRegionName reports the
 * background chosen by the last reload.
 */
package com.dralevia.battlecards.view.cards;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.PlayerCard;

public class PlayerCardView extends NPCCardView{

    /**
     * Holds the player background until the first reloadView sets it.
     */
    private String cardBack = "player-card-bg";
    /**
     * These three are assigned in buildHeroTable while the superclass constructor runs, so they
     * must stay without initializers, which would run afterwards and overwrite them.
     */
    private Image weaponIcon;
    private Label dpLabel;
    private Table weaponTable;

    public PlayerCardView () {
        super();

    }

    @Override
    public void reloadView (Card card) {
        // The super call casts to NPCCard before this casts to PlayerCard, so the card must pass
        // both casts.
        super.reloadView(card);

        PlayerCard playerCard = (PlayerCard) card;

        if(playerCard.getPlayerId().equals(BattleCards.API().Network().getPlayerId())) {
            cardBack = "player-card-bg";
        } else {
            cardBack = "opponent-card-bg";
        }


        if (playerCard.hasWeapon()) {
            PlayerCard.Weapon weapon = playerCard.getWeapon();
            // A weapon whose name is sword yields ic-sword-mini, the region build starts with;
            // without a weapon, the fist icon is used instead.
            String iconMiniName = "ic-" + weapon.name + "-mini";

            TextureRegion region = BattleCards.API().Resources().getRegion(iconMiniName);
            ((TextureRegionDrawable)weaponIcon.getDrawable()).setRegion(region);

            dpLabel.setText(weapon.dp + playerCard.getDP());
        } else {
            String iconMiniName = "ic-fist-mini";

            TextureRegion region = BattleCards.API().Resources().getRegion(iconMiniName);
            ((TextureRegionDrawable)weaponIcon.getDrawable()).setRegion(region);

            dpLabel.setText(playerCard.getDP());
        }
    }

    @Override
    public String getBgRegionName () {
        return cardBack;
    }

    @Override
    protected Table buildHeroTable () {
        Table heroTable = new Table();
        icon = new Image(BattleCards.API().Resources().getRegion("ic-crab"));
        icon.setSize(64, 64);

        weaponTable = new Table();
        weaponIcon = new Image(BattleCards.API().Resources().getRegion("ic-sword-mini"));
        dpLabel = new Label("99", BattleCards.API().Resources().getMainLabelStyle());

        weaponTable.add(weaponIcon).expandX().center().row();
        weaponTable.add(dpLabel).expand().center().padTop(3);

        weaponIcon.setOrigin(weaponIcon.getWidth() / 2f, weaponIcon.getHeight() / 2f);
        heroTable.add(weaponTable).left();
        heroTable.add(icon).center().expand();

        return heroTable;
    }

    /**
     * Uses the same restart pattern as heal, pulsing the weapon icon to 1.5x and back over 0.4
     * seconds.
     */
    public void animateWeapon () {
        weaponIcon.clearActions();
        weaponIcon.setScale(1f);
        weaponIcon.addAction(Actions.sequence(Actions.scaleTo(1.5f, 1.5f, 0.2f), Actions.scaleTo(1f, 1f, 0.2f)));
    }
}
