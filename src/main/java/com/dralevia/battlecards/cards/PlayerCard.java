/*
 * Player-owned character card that adds a player id and an optional weapon. initFromJson reads the
 * character fields, then playerId, then a weapon object only when the JSON has one. The weapon can
 * later be replaced through setWeaponFromJson or cleared with unEquip, and hasWeapon reports
 * whether one is held.
 */
package com.dralevia.battlecards.cards;

import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.view.ViewPools;
import com.dralevia.battlecards.view.cards.CardView;
import com.dralevia.battlecards.view.cards.PlayerCardView;

public class PlayerCard extends NPCCard {

	private String playerId = "";
	private Weapon weapon = null;

	public void unEquip() {
		this.weapon = null;
	}

	public void setDP(int newDP) {
		this.dp = newDP;
	}


	/**
	 * A non-static inner class, so each Weapon belongs to a PlayerCard instance.
	 */
	public class Weapon {
		public String name;
		public int dp;
		public int durability;

		public Weapon (String name, int dp, int durability) {
			this.name = name;
			this.dp = dp;
			this.durability = durability;
		}
	}

	@Override
	public CardView declareView() {
		return ViewPools.obtainView(PlayerCardView.class);
	}

	@Override
	public void initFromJson(JsonValue cardData) {
		super.initFromJson(cardData);

		this.playerId = cardData.getString("playerId");

		if (cardData.hasChild("weapon")) {
			setWeaponFromJson(cardData.get("weapon"));
		}

	}

	public void setWeaponFromJson(JsonValue wpnData) {
		String name = wpnData.getString("name");
		int dp = wpnData.getInt("dp");
		int durability = wpnData.getInt("durability");

		weapon = new Weapon(name, dp, durability);
	}

	public String getPlayerId() {
		return playerId;
	}

	public boolean hasWeapon() {
		return weapon != null;
	}

	public Weapon getWeapon(){
		return weapon;
	}

}
