/*
 * Starts the game once on a port where no server is expected, then checks four things: the board
 * layout, the card dialog that a held tile opens, that the S key does nothing before a match, and
 * that the action queue runs a second message only after the first has finished. Server messages
 * are fed in directly through TestGame.serverActions. Game state is read on the game thread
 * through onGdx.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.dralevia.battlecards.ui.dialogs.CardDialog;
import com.dralevia.battlecards.ui.dialogs.WinLoseDialog;
import com.dralevia.battlecards.view.TileView;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.dralevia.battlecards.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

/** The jobs that need no game server: the start, card details, and the action queue they rest on. */
class BoardTest {

	@BeforeAll
	static void startWithNoServer () throws Exception {
		// freePort hands back a port whose socket has just been closed, and the first test expects
		// the connection there to fail.
		start("http://localhost:" + freePort());
	}

	@Test
	void startLaysTheBoardAndReportsNoServer () throws Exception {
		Set<TileView> views = onGdx(() -> {
			Set<TileView> all = new HashSet<>();
			for (Tile tile : BattleCards.API().Data().getTiles()) all.add(BattleCards.API().Game().getTileView(tile));
			return all;
		});
		// A tile without a view adds null to the set, so null is removed. The set then holds only
		// distinct views, and a size of 20 means each of the 5 by 4 tiles has a view of its own.
		views.remove(null);
		assertEquals(20, views.size());
		// Stage y grows upward, so row 0 sitting higher than row 4 means rows are laid out from
		// the top down.
		assertTrue(view(0, 0).getY() > view(4, 0).getY(), "row 0 is the top row");
		assertTrue(view(0, 3).getX() > view(0, 0).getX(), "column 3 is the right column");

		waitForOutput("connection error");
	}

	@Test
	void holdingACardShowsItsDetailsUntilATap () throws Exception {
		serverActions("{list:[" + spawn(1, 2, "{card:NPCCard,title:Crab,name:crab,hp:3,maxHP:3,dp:1}") + ","
			+ spawn(2, 2, "{card:EmptyCard,title:Empty,name:empty}") + "]}");
		waitUntil("both cards spawned", () -> BattleCards.API().Data().getTile(2, 2).getCard() != null);

		hold(view(1, 2));
		waitUntil("the card dialog", () -> shown(CardDialog.class) != null);
		// Clearing the flag makes the proxied isTouched report the finger as lifted, while the
		// dialog stays open.
		touched = false;
		List<String> texts = onGdx(() -> texts(shown(CardDialog.class)));
		assertTrue(texts.contains("Crab"), texts.toString());
		assertTrue(texts.contains(BattleCards.API().Resources().getCardDescription("crab")), texts.toString());

		onGdx(() -> tap(shown(CardDialog.class)));
		waitUntil("the dialog to close", () -> shown(CardDialog.class) == null);

		// a second tap while the dialog closes does not close the next one
		hold(view(1, 2));
		waitUntil("the card dialog again", () -> shown(CardDialog.class) != null);
		touched = false;
		onGdx(() -> tap(shown(CardDialog.class)));
		// The second tap lands 40 ms after the first, while the dialog is still closing. The next
		// hold must then open a dialog that waits for a tap of its own.
		Thread.sleep(40);
		onGdx(() -> tap(shown(CardDialog.class)));
		waitUntil("the dialog to close", () -> shown(CardDialog.class) == null);
		hold(view(1, 2));
		waitUntil("the card dialog once more", () -> shown(CardDialog.class) != null);
		touched = false;
		// 300 ms with no tap shows that the dialog does not close on its own.
		Thread.sleep(300);
		assertNotNull(onGdx(() -> shown(CardDialog.class)), "the dialog stays until a tap");
		onGdx(() -> tap(shown(CardDialog.class)));
		waitUntil("the dialog to close", () -> shown(CardDialog.class) == null);

		hold(view(2, 2));
		// A dialog that should never appear cannot be awaited, so the test sleeps a fixed 800 ms
		// before checking.
		Thread.sleep(800);
		touched = false;
		assertNull(onGdx(() -> shown(CardDialog.class)), "an empty tile has no details");
	}

	/**
	 * Marks the finger as down for Input.isTouched and fires only touchDown, so the tile sees a
	 * press with no release.
	 */
	private static void hold (TileView view) throws Exception {
		touched = true;
		onGdx(() -> fire(view, InputEvent.Type.touchDown));
	}

	@Test
	void theSKeyBeforeAMatchShowsNoDialog () throws Exception {
		onGdx(() -> BattleCards.API().Game().getStage().keyUp(Input.Keys.S));
		assertNull(onGdx(() -> shown(WinLoseDialog.class)));
	}

	@Test
	void anActionArrivingWhileOneRunsWaitsItsTurn () throws Exception {
		serverActions("{list:[" + spawn(3, 1, "{card:ItemCard,title:Potion,name:potion}") + "]}");
		serverActions("{list:[{RemoveCard:{r:3,c:1}}]}");
		// The removal arrives while the spawn is still running. Right after it the potion must
		// still be there, and only later does the removal take effect.
		assertNotNull(onGdx(() -> BattleCards.API().Data().getTile(3, 1).getCard()), "the removal waits for the spawn");

		waitUntil("the removal", () -> BattleCards.API().Data().getTile(3, 1).getCard() == null);
	}
}
