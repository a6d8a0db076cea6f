/*
 * Holds the single application instance and the game's subsystems, which are built once in create
 * and reached from elsewhere through the static API() accessor. Each frame clears the screen, then
 * lets the game lifecycle act and draw; window resizes go to its stage viewport.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.ScreenUtils;
import com.dralevia.battlecards.systems.EffectSystem;
import com.dralevia.battlecards.systems.UIController;

public class BattleCards extends ApplicationAdapter {

	private static BattleCards instance;

	private InputMultiplexer inputProcessor;

	private Resources resources;
	private GameData data;
	private Network network;
	private GameLifecycle game;
	private UIController uiController;
	private EffectSystem effects;

	public static BattleCards API () {
		return instance;
	}

	@Override
	public void create () {
		// Set before any subsystem is built, because EffectSystem's constructor reaches the stage
		// through API(). For the same reason the game lifecycle must exist before effects is
		// created.
		instance = this;

		inputProcessor = new InputMultiplexer();
		Gdx.input.setInputProcessor(inputProcessor);

		resources = new Resources();
		resources.load();

		data = new GameData();
		network = new Network();
		game = new GameLifecycle();
		uiController = new UIController();
		effects = new EffectSystem();

		resources.getBgMusic().play();

		network.requestGameRoom();
	}

	@Override
	public void render () {
		ScreenUtils.clear(Color.BLACK);

		game.act();
		game.render();
	}

	@Override
	public void resize (int width, int height) {
		// The true flag recentres the camera on the new viewport size.
		game.getStage().getViewport().update(width, height, true);
	}

	public InputMultiplexer getInputProcessor () {
		return inputProcessor;
	}

	public Resources Resources () {
		return resources;
	}

	public GameData Data () {
		return data;
	}

	public Network Network () {
		return network;
	}

	public GameLifecycle Game () {
		return game;
	}

	public UIController UIController () {
		return uiController;
	}

	public EffectSystem Effects () {
		return effects;
	}
}
