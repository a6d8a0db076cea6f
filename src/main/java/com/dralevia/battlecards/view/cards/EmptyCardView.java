/*
 * A card view that builds no actors and ignores reloads, leaving an empty table.
 */
package com.dralevia.battlecards.view.cards;

import com.dralevia.battlecards.cards.Card;

public class EmptyCardView extends CardView {

    @Override
    public void reloadView (Card card) {
    }

    @Override
    protected void build () {
    }
}
