/*
 * Placeholder card with no icon region whose view comes from the EmptyCardView pool; it keeps the
 * default title and name unless JSON sets them.
 */
package com.dralevia.battlecards.cards;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dralevia.battlecards.view.ViewPools;
import com.dralevia.battlecards.view.cards.CardView;
import com.dralevia.battlecards.view.cards.EmptyCardView;

public class EmptyCard extends Card {


	@Override
	public TextureRegion getIconRegion() {
		return null;
	}

	@Override
	public CardView declareView() {
		return ViewPools.obtainView(EmptyCardView.class);
	}
}
