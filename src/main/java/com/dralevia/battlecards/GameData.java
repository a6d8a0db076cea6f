/*
 * Keeps the board as one flat list of 20 tiles, five rows of four, filled row by row, so a tile's
 * index is row * 4 + col. Placing and removing cards go through that lookup. The player's tile
 * view is stored alongside the tiles.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.utils.Array;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.view.TileView;

public class GameData {

	private static final int ROWS = 5;
	private static final int COLS = 4;

	private final Array<Tile> tiles = new Array<>();

	private TileView playerTileView;

	public GameData () {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				// The column goes first here, the reverse of the row-first order that getTile
				// takes.
				tiles.add(new Tile(col, row));
			}
		}
	}

	public Array<Tile> getTiles () {
		return tiles;
	}

	public Tile getTile (int row, int col) {
		// For example, row 2 and col 3 give index 11. Each axis is not checked on its own, so row
		// 1 with col 4 reaches index 8, which is row 2, col 0.
		return tiles.get(row * COLS + col);
	}

	public void setCardToTile (Card card, int row, int col) {
		getTile(row, col).setCard(card);
	}

	public void removeCardFrom (int row, int col) {
		getTile(row, col).setCard(null);
	}

	public TileView getPlayerTileView () {
		return playerTileView;
	}

	public void setPlayerTileView (TileView playerTileView) {
		this.playerTileView = playerTileView;
	}
}
