/*
 * Turns card JSON into a Card by reflection, then fills it from the same JSON.
 */
package com.dralevia.battlecards.cards;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public class CardBuilder {

	public static Card build(JsonValue cardData) {

		String cardClass = cardData.getString("card");

		// For example, a "card" value of NPCCard resolves to
		// com.dralevia.battlecards.cards.NPCCard.
		String fullClazzPath = "com.dralevia.battlecards.cards." + cardClass;

		try {
			Class clazz = ClassReflection.forName(fullClazzPath);
			Card card = (Card) ClassReflection.newInstance(clazz);
			card.initFromJson(cardData);
			return card;
		} catch (ReflectionException e) {
			e.printStackTrace();
		}

		// Reached when the class can't be found or instantiated; callers get null.
		return null;
	}

}
