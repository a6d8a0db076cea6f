/*
 * Shows a character card: the hero icon sits at the back of a stack, with a heart, an HP readout
 * such as 7/10 and the upper-cased title laid over it. buildHeroTable is the hook a subclass
 * overrides to change the back layer, reloadView refreshes everything from an NPCCard, and heal
 * updates only the readout while pulsing the heart.
 */
package com.dralevia.battlecards.view.cards;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.NPCCard;

public class NPCCardView extends CardView {

    protected Label hpLabel;
    protected Label nameLabel;
    protected Image heartIcon;

    @Override
    protected void build () {
        clear();

        Stack stack = new Stack();

        Table heroTable = buildHeroTable();

        Table dataTable = new Table();

        heartIcon = new Image(BattleCards.API().Resources().getRegion("hp"));
        // An Image takes its region's size on construction, so this centres the origin and the
        // heal pulse scales around the middle of the heart.
        heartIcon.setOrigin(heartIcon.getWidth() / 2f, heartIcon.getHeight() / 2f);

        hpLabel = new Label("0/0", BattleCards.API().Resources().getMainLabelStyle());

        nameLabel = new Label("Name", BattleCards.API().Resources().getMainLabelStyle());
        nameLabel.setAlignment(Align.center);

        // The first row holds the heart on the left and HP on the right, with a growing spacer
        // between them; the empty spanning row below takes the spare height, so the name lands at
        // the bottom.
        dataTable.add(heartIcon).left().width(22).height(19).padTop(3);
        dataTable.add().fillX().expandX().growX();
        dataTable.add(hpLabel).right().padRight(5).padTop(3);

        dataTable.row();
        dataTable.add().grow().expand().colspan(3);
        dataTable.row();
        dataTable.add(nameLabel).center().expandX().colspan(3);

        stack.add(heroTable);
        stack.add(dataTable);

        add(stack).center().expand().grow();
    }

    protected Table buildHeroTable () {
        Table heroTable = new Table();
        icon = new Image(BattleCards.API().Resources().getRegion("ic-crab"));
        icon.setSize(64, 64);

        heroTable.add(icon).center().expand();
        return heroTable;
    }

    /**
     * A card that is not an NPCCard makes the cast throw ClassCastException.
     */
    @Override
    public void reloadView (Card card) {
        NPCCard npcCard = (NPCCard) card;

        ((TextureRegionDrawable)icon.getDrawable()).setRegion(card.getIconRegion());
        hpLabel.setText(npcCard.getHP() + "/" + npcCard.getMaxHP());
        nameLabel.setText(card.getTitle().toUpperCase());
    }

    /**
     * Clearing actions and resetting the scale first makes a repeated heal restart the pulse from
     * size 1 instead of from a mid-animation scale.
     */
    public void heal (int newHP, int maxHP) {
        heartIcon.clearActions();
        heartIcon.setScale(1f);
        heartIcon.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.2f), Actions.scaleTo(1f, 1f, 0.3f)));
        hpLabel.setText(newHP + "/" + maxHP);
    }
}
