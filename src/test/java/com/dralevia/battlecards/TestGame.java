/*
 * Runs BattleCards in a libGDX headless application, with GL20 and Input replaced by dynamic
 * proxies. Tests get helpers that run code on the game thread, wait for conditions, count console
 * output, build action JSON, fire scene2d input events and search the stage for actors and label
 * texts. All console output is copied into one buffer for the whole JVM, and waitForOutput and
 * outputCount search that buffer. touched is the one flag tests set, to report a finger held down.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.JsonReader;
import com.dralevia.battlecards.actions.ActionQue;
import com.dralevia.battlecards.view.TileView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Runs the real BattleCards headless: GL20 and Input are proxies, the rest is the game's own. */
public final class TestGame {

	/**
	 * The Input proxy's isTouched reads this flag. It is volatile because tests write it while the
	 * game thread reads it.
	 */
	public static volatile boolean touched;

	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	static {
		// Every byte still goes to the real console as well as into the buffer, and the stream
		// flushes automatically.
		PrintStream console = System.out;
		System.setOut(new PrintStream(new java.io.OutputStream() {
			@Override
			public synchronized void write (int b) {
				console.write(b);
				output.write(b);
			}
		}, true));
	}

	private TestGame () {
	}

	public static int freePort () throws Exception {
		// Binding port 0 lets the OS pick a free port, and the socket is closed before the number
		// is returned. Nothing keeps that port reserved afterwards.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	public static void start (String server) throws Exception {
		// The server address is set as a system property before the application is created.
		System.setProperty("battlecards.server", server);
		CompletableFuture<Void> created = new CompletableFuture<>();
		new HeadlessApplication(new BattleCards() {
			@Override
			public void create () {
				// The proxies are installed inside create, before super.create(), so the game's
				// setup already draws and reads input through them.
				Gdx.gl = Gdx.gl20 = proxy(GL20.class);
				Gdx.input = proxy(Input.class);
				super.create();
				created.complete(null);
			}
		});
		// The headless backend runs the game loop on its own thread, so this waits up to 20 s for
		// create to finish there.
		created.get(20, TimeUnit.SECONDS);
	}

	private static <T> T proxy (Class<T> type) {
		AtomicInteger ids = new AtomicInteger();
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (self, method, args) -> {
			String name = method.getName();
			// isTouched returns the flag, and getCurrentEventTime returns System.nanoTime. Each
			// glCreate or glGen call returns the next id, 1, 2, 3 and so on, so every GL object
			// gets a distinct nonzero handle. Queries for compile or link status write 1, so
			// shaders appear compiled and linked.
			if (name.equals("isTouched")) return touched;
			if (name.equals("getCurrentEventTime")) return System.nanoTime();
			if (name.startsWith("glCreate") || name.startsWith("glGen")) return ids.incrementAndGet();
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
				&& ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			Class<?> returns = method.getReturnType();
			// Any other primitive return gets its default value, such as 0 or false, read from a
			// new one-element array. Void and object returns give null.
			return returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : null;
		}));
	}

	/**
	 * Posts the call to the game loop and blocks for up to 10 s. A failure inside the call,
	 * including a failed assertion, comes back from get wrapped in an ExecutionException. Calling
	 * this from the game thread itself would block the loop it waits on, until the timeout.
	 */
	public static <T> T onGdx (Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	public static void onGdx (Runnable run) throws Exception {
		onGdx(() -> {
			run.run();
			return null;
		});
	}

	public static void waitUntil (String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// Checks the condition on the game thread every 50 ms and gives up after 15 s.
		while (!onGdx(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	public static void waitForOutput (String line) throws Exception {
		waitForOutput(line, 1);
	}

	public static void waitForOutput (String line, int times) throws Exception {
		waitUntil(times + " x output '" + line + "'", () -> outputCount(line) >= times);
	}

	public static int outputCount (String line) {
		// Counts occurrences anywhere in the output, not only whole lines. The -1 limit keeps
		// trailing empty pieces, so a match at the very end still counts. For example, splitting
		// "a x a" on "a" gives three pieces, which means 2 occurrences.
		return output.toString().split(java.util.regex.Pattern.quote(line), -1).length - 1;
	}

	public static Tile tile (int row, int col) {
		return BattleCards.API().Data().getTile(row, col);
	}

	public static TileView view (int row, int col) {
		return BattleCards.API().Game().getTileView(tile(row, col));
	}

	/**
	 * The keys are unquoted. For example, at(2, 1) gives {r:2,c:1}.
	 */
	public static String at (int row, int col) {
		return "{r:" + row + ",c:" + col + "}";
	}

	public static String spawn (int row, int col, String card) {
		return "{SpawnCard:{target:" + at(row, col) + ",card:" + card + "}}";
	}

	/** Feeds a server "actions" message to the game the way Network does. */
	public static void serverActions (String json) throws Exception {
		onGdx(() -> ActionQue.bulkExecute(new JsonReader().parse(json)));
	}

	public static void fire (Actor actor, InputEvent.Type type) {
		// The event is placed at the actor's centre, converted to stage coordinates.
		Vector2 center = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		InputEvent event = new InputEvent();
		event.setType(type);
		event.setStage(actor.getStage());
		event.setStageX(center.x);
		event.setStageY(center.y);
		event.setTouchFocus(false); // as the stage's touchUp ends the focus its touchDown gave
		actor.fire(event);
	}

	public static void tap (Actor actor) {
		fire(actor, InputEvent.Type.touchDown);
		fire(actor, InputEvent.Type.touchUp);
	}

	/** The shown dialog of that class, or null. */
	public static <T extends Actor> T shown (Class<T> type) {
		return find(BattleCards.API().Game().getStage().getRoot(), type);
	}

	/**
	 * Searches depth-first and returns the first match in child order.
	 */
	private static <T extends Actor> T find (Group group, Class<T> type) {
		for (Actor child : group.getChildren()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Group) {
				T found = find((Group) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Collects the text of every Label, nested groups included, depth-first.
	 */
	public static List<String> texts (Group group) {
		List<String> texts = new ArrayList<>();
		for (Actor child : group.getChildren()) {
			if (child instanceof Label) texts.add(((Label) child).getText().toString());
			if (child instanceof Group) texts.addAll(texts((Group) child));
		}
		return texts;
	}
}
