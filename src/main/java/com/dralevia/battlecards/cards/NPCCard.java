/*
 * Card for a character with hit points, a maximum and a defence value, read from the JSON keys hp,
 * maxHP and dp after the base title and name. Its icon is looked up by name among character icons,
 * and its view comes from the NPCCardView pool.
 */
package com.dralevia.battlecards.cards;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.view.ViewPools;
import com.dralevia.battlecards.view.cards.CardView;
import com.dralevia.battlecards.view.cards.NPCCardView;

public class NPCCard extends Card {

	protected int maxHP;
	protected int hp;
	protected int dp;

	public NPCCard() {

	}

	@Override
	public void initFromJson (JsonValue cardData) {
		super.initFromJson(cardData);

		this.hp = cardData.getInt("hp");
		this.maxHP = cardData.getInt("maxHP");
		this.dp = cardData.getInt("dp");
	}

	@Override
	public TextureRegion getIconRegion() {
		return BattleCards.API().Resources().getCharacterIcon(name);
	}

	@Override
	public CardView declareView() {
		return ViewPools.obtainView(NPCCardView.class);
	}

	public int getHP() {
		return hp;
	}

	public int getMaxHP() {
		return maxHP;
	}

	/**
	 * No clamping: any value, even above maxHP or below zero, is stored as given.
	 */
	public void setHP(int newHP) {
		this.hp = newHP;
	}

	public void setMaxHP(int maxHP) {
		this.maxHP = maxHP;
	}

	public int getDP() {
		return dp;
	}
}
