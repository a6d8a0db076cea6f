/*
 * Connects to the game server over Socket.IO and lets only one player move be in flight at a time.
 * requestGameRoom opens the socket and registers handlers; each handler except connect_error posts
 * its work to the render thread, turning server messages into map reloads and queued actions.
 * sendPlayerMoveCommand sets moveLock and tags the move with a random hash. The lock lifts when
 * the actions for that hash complete or the server denies the move, and stays set once
 * gameFinished is true. Event handlers unlock play on start and leave the room and clear the map
 * when the end dialog closes.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.dralevia.battlecards.actions.ActionQue;
import com.dralevia.battlecards.actions.MapClearAction;
import com.dralevia.battlecards.actions.MapReloadAction;
import com.dralevia.battlecards.events.ActionCompleteEvent;
import com.dralevia.battlecards.events.EndGameDialogClosed;
import com.dralevia.battlecards.events.EventHandler;
import com.dralevia.battlecards.events.EventManager;
import com.dralevia.battlecards.events.GameStartedEvent;
import com.dralevia.battlecards.events.IObserver;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Network implements IObserver {

	private Socket socket;
	private JsonReader jsonReader = new JsonReader();
	private String playerId;
	/**
	 * While true, move sends are dropped; starts locked until GameStartedEvent.
	 */
	private boolean moveLock = true;

	/**
	 * Random tag of the move awaiting completion, or -1 when none is pending.
	 */
	private int commandHash = -1;
	/**
	 * Set once an action carrying our hash has completed; the next completion then releases the
	 * lock.
	 */
	private boolean expectingCompletion = false;
	/**
	 * Starts true, so no move is sent before game_started.
	 */
	private boolean gameFinished = true;

	public Network () {
		EventManager.getInstance().registerObserver(this);
	}

	public void requestGameRoom () {
		try {
			// The server address comes from the battlecards.server system property, with a
			// built-in default.
			socket = IO.socket(System.getProperty("battlecards.server", "http://203.0.113.10:5555"));

			socket.on("connect", new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					// Socket.IO callbacks run on its own threads; posting to the render thread
					// keeps the fields and scene changes on one thread.
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							System.out.println("Connected to socket. Waiting for opponent");

							try {
								JSONObject obj = new JSONObject();
								// Random id from 0 to 10000 inclusive, sent as a string.
								playerId = MathUtils.random(0, 10000) + "";
								obj.put("user_id", playerId);
								socket.emit("join", obj);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).on("game_started", new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							JsonValue data = getJson(args[0]);
							gameFinished = false;

							BattleCards.API().UIController().Dialogs().showTimerDialog();

							// reload the map once the timer dialog has counted a bit
							Timer.schedule(new Timer.Task() {
								@Override
								public void run() {
									MapReloadAction action = ActionQue.obtainAction(MapReloadAction.class);
									action.set(data);
									ActionQue.executeAction(action);
								}
							}, 2.25f);
						}
					});
				}
			}).on("actions", new Emitter.Listener() {
				@Override
				public void call(Object... args) {

					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							JsonValue data = getJson(args[0]);

							// The whole payload goes to ActionQue, which runs the actions it
							// lists.
							ActionQue.bulkExecute(data);
						}
					});
				}
			}).on("move_denied", new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// A denied move clears the pending hash and the arrow and unlocks,
							// unless the game has already finished.
							commandHash = -1;
							expectingCompletion = false;
							moveLock = false;
							BattleCards.API().Game().hideDirection();
							if(gameFinished) {
								moveLock = true;
							}
						}
					});
				}
			}).on("connect_error", new Emitter.Listener() {
				@Override
				public void call(Object... args) {
					System.out.println("connection error");
				}
			});

			// Every listener is registered before connect, so no early message arrives without a
			// handler.
			socket.connect();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	public String getPlayerId() {
		return playerId;
	}

	/**
	 * Returns silently when the game is finished or a move is pending, so repeated presses during
	 * a move are dropped. Otherwise it locks, tags the move with a hash from 0 to 1000000, shows
	 * the arrow and emits direction and hash.
	 */
	public void sendPlayerMoveCommand(int direction) {
		try {
			if(gameFinished) {
				return;
			}
			if (moveLock) return;
			commandHash = MathUtils.random(0, 1000000);
			expectingCompletion = false;


			moveLock = true;
			System.out.println("move locked");

			BattleCards.API().Game().showDirection(direction);

			JSONObject obj = new JSONObject();
			obj.put("direction", direction);
			obj.put("hash", commandHash);

			socket.emit("move", obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@EventHandler
	public void onActionCompleteEvent(ActionCompleteEvent e) {
		int hash = e.getHash();

		if(commandHash == -1) return;

		if(hash == commandHash) {
			BattleCards.API().Game().hideDirection();
			expectingCompletion = true;
		}

		if((hash != commandHash || e.isLast) && expectingCompletion) {
			commandHash = -1;
			expectingCompletion = false;

			moveLock = false;
			System.out.println("move unlocked");
		}
	}

	@EventHandler
	public void onGameStarted (GameStartedEvent e) {
		moveLock = false;
	}

	@EventHandler
	public void onEndGameDialogClosed (EndGameDialogClosed e) {
		// Leaves the room, locks moves and queues a map clear.
		socket.emit("leave");
		moveLock = true;
		MapClearAction action = ActionQue.obtainAction(MapClearAction.class);
		ActionQue.executeAction(action);
	}

	/**
	 * Only JSONObject or JSONArray payloads are serialised; anything else, null included, parses
	 * as an empty object.
	 */
	private JsonValue getJson (Object o) {
		String data = "{}";
		if(o instanceof JSONObject || o instanceof JSONArray) {
			data = o.toString();
		}

		return jsonReader.parse(data);
	}


	public void lockGame () {
		this.moveLock = true;
	}

	/**
	 * Unlike lockGame, this also stops move_denied from unlocking again and makes sends return
	 * early.
	 */
	public void finishGame () {
		gameFinished = true;
		moveLock = true;
	}
}
