/*
 * Shows an item card as a centred icon with the card's upper-cased title beneath it; build creates
 * the actors once and reloadView swaps the icon region and name text in place.
 */
package com.dralevia.battlecards.view.cards;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;

public class ItemCardView extends CardView {

    protected Label nameLabel;

    public ItemCardView () {
        super();

    }

    @Override
    protected void build () {
        clear();

        // The stack draws the data table over the icon table, so the name overlays the card area
        // rather than sitting beside the icon.
        Stack stack = new Stack();

        Table imgTable = new Table();

        icon = new Image(BattleCards.API().Resources().getRegion("ic-potion"));
        icon.setSize(64, 64);

        imgTable.add(icon).center().expand();

        Table dataTable = new Table();

        nameLabel = new Label("Name", BattleCards.API().Resources().getMainLabelStyle());
        nameLabel.setAlignment(Align.center);

        // This empty growing cell takes the spare height and pushes the name to the bottom.
        dataTable.add().grow().expand();
        dataTable.row();
        dataTable.add(nameLabel).center().expandX();

        stack.add(imgTable);
        stack.add(dataTable);

        add(stack).center().expand().grow();
    }

    /**
     * An Image built from a region wraps it in a TextureRegionDrawable, which is why the cast
     * holds; changing its region reuses the drawable.
     */
    @Override
    public void reloadView (Card card) {
        ((TextureRegionDrawable)icon.getDrawable()).setRegion(card.getIconRegion());
        nameLabel.setText(card.getTitle().toUpperCase());
    }
}
