/*
 * Base for every card type: holds a display title and a lookup name, both overwritten from JSON by
 * initFromJson, plus a view chosen once at construction through the subclass's declareView.
 */
package com.dralevia.battlecards.cards;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.view.cards.CardView;

public abstract class Card {

	protected CardView view;

	protected String title = "Viking";
	protected String name = "viking";

	/**
	 * declareView runs from this constructor before subclass field initializers, so an override
	 * must not read subclass state.
	 */
	public Card() {
		this.view = declareView();
	}
	public void initFromJson(JsonValue cardData) {
		this.title = cardData.getString("title");
		this.name = cardData.getString("name");
	}

	public abstract TextureRegion getIconRegion();

	public abstract CardView declareView();

	public void reloadView() {
		view.reloadView(this);
	}

	public CardView getView() {
		return view;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	protected void setName(String name) {
		this.name = name;
	}
}
