/*
 * Grid cell model: a fixed column and row, the card currently on it and a list of neighbouring
 * tiles.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.utils.Array;
import com.dralevia.battlecards.cards.Card;

public class Tile {

	private int col;
	private int row;

	private Card card;

	private Array<Tile> neighbours = new Array<>();

	public Tile (int col, int row) {
		this.col = col;
		this.row = row;
	}

	/**
	 * Replaces earlier neighbours with the given array's contents; the caller's array itself is
	 * not kept.
	 */
	public void setNeighbours (Array<Tile> neighbours) {
		this.neighbours.clear();
		this.neighbours.addAll(neighbours);
	}

	public int getCol () {
		return col;
	}

	public int getRow () {
		return row;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public Card getCard () {
		return card;
	}
}
