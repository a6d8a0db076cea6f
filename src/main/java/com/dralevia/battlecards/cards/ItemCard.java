/*
 * Item card that reads only the base title and name from JSON and takes its view from the
 * ItemCardView pool.
 */
package com.dralevia.battlecards.cards;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.view.ViewPools;
import com.dralevia.battlecards.view.cards.CardView;
import com.dralevia.battlecards.view.cards.ItemCardView;

public class ItemCard extends Card {

	@Override
	public void initFromJson(JsonValue cardData) {
		super.initFromJson(cardData);


	}

	@Override
	public TextureRegion getIconRegion() {
		// The icon is found by name among item icons, so the JSON name must match an item icon.
		return BattleCards.API().Resources().getItemIcon(name);
	}

	@Override
	public CardView declareView() {
		return ViewPools.obtainView(ItemCardView.class);
	}
}
