/*
 * Pooled event pairing a touched tile view with whether the touch went down or up; set fills both.
 */
package com.dralevia.battlecards.events;

import com.dralevia.battlecards.view.TileView;

public class TileTouchEvent extends Event{

	public enum TouchType {
		DOWN,
		UP
	}

	private TileView tileView;
	private TouchType type;

	public void set (TileView tileView, TouchType type) {
		this.tileView = tileView;
		this.type = type;
	}

	public TouchType getType() {
		return type;
	}

	public TileView getTileView() {
		return tileView;
	}
}
