/*
 * Pooled event carrying a hash and a last-in-sequence flag, set together.
 */
package com.dralevia.battlecards.events;

public class ActionCompleteEvent extends Event {

	private int hash;
	public boolean isLast = false;

	public void setHash(int hash, boolean isLast) {
		this.hash = hash;
		this.isLast = isLast;
	}

	public int getHash() {
		return hash;
	}
}
