/*
 * Plays one match in a fixed order, with a local server seeded with 7 and a bare socket.io client
 * as the opponent. The tests share static state. bottomLeft is set in the first test and decides
 * the keys the later tests press. movesSeen collects every move reply the opponent receives, so
 * each test expects one move more than the test before it. A move counts as done only when the
 * opponent has its actions and the game has printed "move unlocked".
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dralevia.battlecards.cards.PlayerCard;
import com.dralevia.battlecards.server.StandInServer;
import com.dralevia.battlecards.ui.dialogs.CountDownDialog;
import com.dralevia.battlecards.ui.dialogs.WinLoseDialog;
import io.socket.client.IO;
import io.socket.client.Socket;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.dralevia.battlecards.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/** One match, in order: the game against the stand-in server, the opponent a plain socket.io client. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MatchTest {

	private static Socket opponent;
	/**
	 * Only action messages that carry a hash are kept, which are the replies to a move. The socket
	 * thread writes them and the test thread reads them, hence the copy-on-write list.
	 */
	private static final List<JSONObject> movesSeen = new CopyOnWriteArrayList<>();
	/**
	 * Set on the socket thread when the server refuses the opponent's move. It is volatile so the
	 * test thread sees the change.
	 */
	private static volatile boolean opponentDenied;
	/** whether the own hero was dealt the bottom-left corner, the opponent's being the top-right, or the other way round */
	private static boolean bottomLeft;

	@BeforeAll
	static void startMatch () throws Exception {
		int port = freePort();
		new StandInServer(port, new Random(7)).start();
		start("http://localhost:" + port);
		waitForOutput("Connected to socket. Waiting for opponent");

		opponent = IO.socket("http://localhost:" + port);
		opponent.on("actions", args -> {
			if (((JSONObject) args[0]).has("hash")) movesSeen.add((JSONObject) args[0]);
		}).on("move_denied", args -> opponentDenied = true).on(Socket.EVENT_CONNECT, args -> {
			// join is sent from the connect handler, so it goes out only once the socket is
			// connected. The server pairs the second player to join with the one already waiting.
			opponent.emit("join", json("{user_id:opponent}"));
		});
		opponent.connect();
	}

	/**
	 * Turns any parse failure into an AssertionError, which fails the test.
	 */
	private static JSONObject json (String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Scans every tile for the PlayerCard whose playerId equals the game's own id and returns its
	 * {row, col}. It returns null when no such card is found.
	 */
	private static int[] ownHero () throws Exception {
		return onGdx(() -> {
			for (Tile tile : BattleCards.API().Data().getTiles()) {
				if (tile.getCard() instanceof PlayerCard
					&& ((PlayerCard) tile.getCard()).getPlayerId().equals(BattleCards.API().Network().getPlayerId())) {
					return new int[] {tile.getRow(), tile.getCol()};
				}
			}
			return null;
		});
	}

	private static void key (int... keycodes) throws Exception {
		onGdx(() -> {
			for (int keycode : keycodes) BattleCards.API().Game().getStage().keyUp(keycode);
		});
	}

	/** Waits for the move's actions to reach the opponent too, and for the game to unlock the hero after them. */
	private static JSONObject moveSeen (int moves) throws Exception {
		// times counts every "move unlocked" line printed so far, so passing the running move
		// total waits for this move's unlock. The opponent must then have seen exactly that many
		// moves, and the last one is returned.
		waitForOutput("move unlocked", moves);
		assertEquals(moves, movesSeen.size());
		return movesSeen.get(moves - 1);
	}

	/**
	 * Each entry in the list is an object with one key, the action name, which holds that action's
	 * fields. The method returns true when any entry's "to" tile equals row, col. For example,
	 * {MoveCardToTile:{from:{r:4,c:0},to:{r:3,c:0}}} counts as heading to 3,0, and so does an
	 * Attack whose "to" is that tile.
	 */
	private static boolean heads (JSONObject move, int row, int col) throws Exception {
		JSONArray list = move.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject payload = list.getJSONObject(i);
			payload = payload.getJSONObject((String) payload.keys().next());
			if (payload.has("to") && payload.getJSONObject("to").getInt("r") == row && payload.getJSONObject("to").getInt("c") == col) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first Image among the stage root's direct children, which these tests take to be
	 * the move arrow. It returns null if there is none.
	 */
	private static Image arrow () {
		for (Actor actor : BattleCards.API().Game().getStage().getRoot().getChildren()) {
			if (actor instanceof Image) return (Image) actor;
		}
		return null;
	}

	@Test
	@Order(1)
	void matchStartCountsDownAndDealsTheBoard () throws Exception {
		waitUntil("the countdown", () -> shown(CountDownDialog.class) != null);
		key(Input.Keys.UP);
		waitForOutput("game started");
		// The UP key pressed during the countdown must not start a move, so no "move locked" may
		// be printed by the time the game has started.
		assertEquals(0, outputCount("move locked"), "no move before the board is dealt");

		assertNull(onGdx(() -> shown(CountDownDialog.class)));
		int heroes = onGdx(() -> {
			int count = 0;
			for (Tile tile : BattleCards.API().Data().getTiles()) {
				assertNotNull(tile.getCard());
				if (tile.getCard() instanceof PlayerCard) count++;
			}
			return count;
		});
		assertEquals(2, heroes);
		int[] hero = ownHero();
		// The server puts the first player to join at row 4, col 0 and the second at row 0, col 3.
		// bottomLeft records which of the two the game got.
		bottomLeft = hero[0] == 4;
		assertArrayEquals(bottomLeft ? new int[] {4, 0} : new int[] {0, 3}, hero, "the heroes start in opposite corners");
		// The stored player tile view must be the view of the tile that holds the game's hero.
		assertSame(onGdx(() -> BattleCards.API().Game().getTileView(BattleCards.API().Data().getTile(hero[0], hero[1]))),
			BattleCards.API().Data().getPlayerTileView());
	}

	@Test
	@Order(2)
	void anArrowKeyMovesTheHeroOnceUntilItsActionsAreDone () throws Exception {
		int[] hero = ownHero();
		int key = bottomLeft ? Input.Keys.UP : Input.Keys.DOWN;
		// The hero moves up from the bottom-left corner and down from the top-right one, so the
		// move stays on the board. For example, UP from 4,0 heads to 3,0. The key is pressed twice
		// in one step, and the second press must be ignored while the first move's actions run.
		key(key, key);

		assertTrue(heads(moveSeen(1), hero[0] + (bottomLeft ? -1 : 1), hero[1]));
		// 300 ms gives a second move time to arrive, had one been sent.
		Thread.sleep(300);
		assertEquals(1, movesSeen.size(), "the second key came while the hero was locked");
	}

	@Test
	@Order(3)
	void aRefusedMoveHidesTheArrowAndFreesTheHero () throws Exception {
		int[] hero = ownHero();
		assertEquals(bottomLeft ? 0 : 3, hero[1]);
		boolean arrowShown = onGdx(() -> {
			// After the vertical move the hero is still in its starting column, at the edge.
			// Pressing toward that edge makes the server answer move_denied. The arrow is read in
			// the same game-thread step as the key press, before the refusal can arrive.
			BattleCards.API().Game().getStage().keyUp(bottomLeft ? Input.Keys.LEFT : Input.Keys.RIGHT);
			return arrow().isVisible();
		});
		assertTrue(arrowShown, "the arrow shows while the move waits for the server");
		waitUntil("the arrow to hide", () -> !arrow().isVisible());

		// Once the refusal is handled the hero must accept a new key. Moving inward, for example
		// right from column 0 to column 1, is move 2.
		key(bottomLeft ? Input.Keys.RIGHT : Input.Keys.LEFT);
		assertTrue(heads(moveSeen(2), hero[0], hero[1] + (bottomLeft ? 1 : -1)));
	}

	@Test
	@Order(4)
	void aSwipeMovesLikeTheArrowKeys () throws Exception {
		int[] hero = ownHero();
		// The hero steps right unless it is already in column 3. After test 3 it stands in column
		// 1 or 2, so it steps right either way, for example from column 2 to 3.
		int direction = hero[1] < 3 ? 1 : -1;
		onGdx(() -> {
			// The drag moves 150 px along x at y 400, starting from x 240, which the game must
			// read as a swipe in that direction. For example, a direction of 1 ends the drag at x
			// 390.
			BattleCards.API().getInputProcessor().touchDown(240, 400, 0, 0);
			BattleCards.API().getInputProcessor().touchDragged(240 + 150 * direction, 400, 0);
			BattleCards.API().getInputProcessor().touchUp(240 + 150 * direction, 400, 0, 0);
		});
		assertTrue(heads(moveSeen(3), hero[0], hero[1] + direction));
	}

	@Test
	@Order(5)
	void theSKeyShowsTheLoseDialog () throws Exception {
		// Unlike before a match, where BoardTest expects no dialog, the S key now shows the lose
		// dialog.
		key(Input.Keys.S);
		waitUntil("the lose dialog", () -> shown(WinLoseDialog.class) != null);
		assertTrue(onGdx(() -> texts(shown(WinLoseDialog.class))).contains("YOU LOST!"));
	}

	@Test
	@Order(6)
	void theEndOfTheGameTellsWhoWonAndATapLeavesTheMatch () throws Exception {
		// The PlayerLost actions are fed straight to the game. Naming the opponent must show the
		// win text, and then naming the game's own id must show the lose text.
		serverActions("{list:[{PlayerLost:{player:opponent}}]}");
		waitUntil("the win dialog", () -> texts(shown(WinLoseDialog.class)).contains("YOU WON!"));
		serverActions("{list:[{PlayerLost:{player:\"" + BattleCards.API().Network().getPlayerId() + "\"}}]}");
		waitUntil("the lose dialog", () -> texts(shown(WinLoseDialog.class)).contains("YOU LOST!"));

		onGdx(() -> tap(shown(WinLoseDialog.class)));
		// Leaving the match must clear the card from every tile view and close the dialog.
		waitUntil("the board to clear", () -> {
			for (Tile tile : BattleCards.API().Data().getTiles()) {
				if (BattleCards.API().Game().getTileView(tile).getCard() != null) return false;
			}
			return shown(WinLoseDialog.class) == null;
		});

		// a move that stays on the board from the opponent's corner
		opponent.emit("move", json("{direction:" + (bottomLeft ? 2 : 0) + ",hash:1}"));
		waitUntil("the server to end the match the game left", () -> opponentDenied);
	}
}
