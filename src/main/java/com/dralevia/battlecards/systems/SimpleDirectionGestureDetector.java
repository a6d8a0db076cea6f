/*
 * Turns fling gestures into one of four direction callbacks by comparing horizontal and vertical
 * speed.
 */
package com.dralevia.battlecards.systems;

import com.badlogic.gdx.input.GestureDetector;

public class SimpleDirectionGestureDetector extends GestureDetector {

	public interface DirectionListener {
		void onLeft ();

		void onRight ();

		void onUp ();

		void onDown ();
	}

	public SimpleDirectionGestureDetector (DirectionListener directionListener) {
		super(new DirectionGestureListener(directionListener));
	}

	private static class DirectionGestureListener extends GestureAdapter {
		private final DirectionListener directionListener;

		private DirectionGestureListener (DirectionListener directionListener) {
			this.directionListener = directionListener;
		}

		@Override
		public boolean fling (float velocityX, float velocityY, int button) {
			// Horizontal wins only when strictly larger, so a tie, including a zero-speed fling,
			// goes to the vertical branch. For example, velocities (300, -500) call onUp.
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				if (velocityX > 0) {
					directionListener.onRight();
				} else {
					directionListener.onLeft();
				}
			} else {
				// screen y grows downwards
				if (velocityY > 0) {
					directionListener.onDown();
				} else {
					directionListener.onUp();
				}
			}
			// Returning true marks every fling as handled.
			return true;
		}
	}
}
