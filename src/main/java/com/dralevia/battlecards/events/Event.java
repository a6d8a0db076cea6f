/*
 * Pool-ready base for events; its reset leaves every field unchanged.
 */
package com.dralevia.battlecards.events;

import com.badlogic.gdx.utils.Pool;

public abstract class Event implements Pool.Poolable {
	@Override
	public void reset() {

	}
}
