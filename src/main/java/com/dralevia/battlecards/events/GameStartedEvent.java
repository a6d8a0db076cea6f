/*
 * Pooled event that carries the JSON data passed to set.
 */
package com.dralevia.battlecards.events;

import com.badlogic.gdx.utils.JsonValue;

public class GameStartedEvent extends Event{
	private JsonValue data;
	public void set(JsonValue data) {
		this.data = data;
	}

	public JsonValue getData() {
		return data;
	}
}
