/*
 * Builds and drives the play screen: a stage with a fixed 480x800 view holding a grid of tile
 * views, an effect layer, a direction arrow and two invisible actors whose positions offset the
 * camera for shakes. Keyboard releases and swipe gestures both funnel into movePlayer, which turns
 * arrow keys into direction codes 0 to 3 and hands them to the network layer. act must run each
 * frame before render, so the stage advances, the camera picks up the shake offsets and a held
 * tile press can open the card dialog. Tile touch events from the event manager feed the press
 * timing that act checks.
 */
package com.dralevia.battlecards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.dralevia.battlecards.events.EventHandler;
import com.dralevia.battlecards.events.EventManager;
import com.dralevia.battlecards.events.GameStartedEvent;
import com.dralevia.battlecards.events.IObserver;
import com.dralevia.battlecards.events.TileTouchEvent;
import com.dralevia.battlecards.systems.SimpleDirectionGestureDetector;
import com.dralevia.battlecards.utils.ShakeInterpolation;
import com.dralevia.battlecards.view.TileView;

import java.util.Iterator;

public class GameLifecycle implements IObserver {

	private final Stage stage;
	private final SimpleDirectionGestureDetector simpleDirectionGestureDetector;

	/**
	 * Filled once in the constructor with one view per model tile; Tile does not override equals
	 * or hashCode, so lookups match by instance.
	 */
	private ObjectMap<Tile, TileView> tileMap = new ObjectMap<>();
	private Group tileContainer;
	private Group effectContainer;

	/**
	 * Plain actors used only as animatable numbers: shakeCamera tweens shakeX's x and shakeY's y,
	 * and act adds them to the camera centre.
	 */
	private Actor shakeX;
	private Actor shakeY;
	private Image directionImage;

	/**
	 * Reused scratch vector for stage-coordinate conversions, so no vector is allocated per call.
	 */
	private Vector2 tmp = new Vector2();

	/**
	 * Millisecond time of the latest tile press, or -1 when no press is pending.
	 */
	private long lastTileTouch = -1;

	private TileView lastTouchedTile;
	/**
	 * Only tested for null in movePlayer, where a set name lets the S key open the lose dialog.
	 */
	private String playerName;

	public GameLifecycle () {
		tileContainer = new Group();
		effectContainer = new Group();
		shakeX = new Actor();
		shakeY = new Actor();

		Viewport viewport = new FitViewport(480, 800);

		stage = new Stage(viewport, new PolygonSpriteBatch());
		// Added to the shared input processor so the keyUp listener below receives key events.
		BattleCards.API().getInputProcessor().addProcessor(stage);

		// Each swipe forwards the matching arrow keycode, so swipes and keys take one path through
		// movePlayer.
		simpleDirectionGestureDetector = new SimpleDirectionGestureDetector(new SimpleDirectionGestureDetector.DirectionListener() {
			@Override
			public void onRight() {
				movePlayer(Input.Keys.RIGHT);
			}

			@Override
			public void onDown() {
				movePlayer(Input.Keys.DOWN);
			}

			@Override
			public void onLeft() {
				movePlayer(Input.Keys.LEFT);
			}

			@Override
			public void onUp() {
				movePlayer(Input.Keys.UP);
			}
		});

		BattleCards.API().getInputProcessor().addProcessor(simpleDirectionGestureDetector);

		// Children are drawn without the groups' own transform, which renders correctly only while
		// these groups stay unrotated and unscaled.
		tileContainer.setTransform(false);
		effectContainer.setTransform(false);

		// Add order is draw order: tiles first, then the effect layer above them; the shake actors
		// draw nothing.
		stage.addActor(tileContainer);
		stage.addActor(shakeX);
		stage.addActor(shakeY);
		stage.addActor(effectContainer);

		Array<Tile> tiles = BattleCards.API().Data().getTiles();

		for (Tile tile : tiles) {
			TileView tileView = new TileView();
			// Columns grow rightward from x=20 and rows grow downward from y=4*height+10, so row 0
			// is the top row and row 4 sits at y=10. With a 100x150 view, col 2 row 1 lands at
			// x=220, y=460.
			tileView.setPosition(tile.getCol() * tileView.getWidth() + 20, tileView.getHeight() * 4 - tile.getRow() * tileView.getHeight() + 10);
			tileContainer.addActor(tileView);
			tileMap.put(tile, tileView);
		}



		// Registers the @EventHandler methods below for game-start and tile-touch events.
		EventManager.getInstance().registerObserver(this);


		// Key releases reaching the stage root go to movePlayer, which ignores keys other than the
		// arrows and S.
		stage.addListener(new InputListener() {
			@Override
			public boolean keyUp (InputEvent event, int keycode) {

				movePlayer(keycode);

				return super.keyUp(event, keycode);
			}
		});

		directionImage = new Image(BattleCards.API().Resources().getRegion("direction"));
		stage.addActor(directionImage);

		directionImage.setVisible(false);
	}

	/**
	 * Places the arrow on the player tile's side for direction 0 right, 1 down, 2 left, 3 up,
	 * rotated to point that way; any other code shows it without moving it.
	 */
	public void showDirection(int direction) {

		TileView tileView = BattleCards.API().Data().getPlayerTileView();

		tmp.set(0, 0);
		// Converts the tile's bottom-left corner to stage coordinates; each placement below is an
		// offset from that corner.
		tileView.localToStageCoordinates(tmp);

		directionImage.setVisible(true);

		// Raised every time so views added to the same parent later do not cover it.
		setToTop(directionImage);

		if(direction == 0) {
			directionImage.setRotation(0);
			// Example: a 100-high tile at stage y 300 and a 40-high arrow give y = 300 + 50 - 20 =
			// 330, vertically centred past the right edge.
			directionImage.setPosition(tmp.x + tileView.getWidth(), tmp.y + tileView.getHeight() / 2f - directionImage.getHeight() / 2f);
		}
		if(direction == 1) {
			directionImage.setRotation(270);
			directionImage.setPosition(tmp.x + tileView.getWidth() / 2f - directionImage.getWidth() / 2f, tmp.y);
		}
		if(direction == 2) {
			directionImage.setRotation(180);
			// Left and up add half the arrow size instead of subtracting it because the rotation
			// pivots on the image's origin, left at its default bottom-left corner.
			directionImage.setPosition(tmp.x, tmp.y + tileView.getHeight() / 2f + directionImage.getHeight() / 2f);
		}
		if(direction == 3) {
			directionImage.setRotation(90);
			directionImage.setPosition(tmp.x + tileView.getWidth() / 2f + directionImage.getWidth() / 2f, tmp.y + tileView.getHeight());
		}

	}

	public void hideDirection() {
		directionImage.setVisible(false);
	}

	/**
	 * Keys other than the four arrows leave direction at -1, and nothing is sent; S opens the lose
	 * dialog only once a player name is set.
	 */
	private void movePlayer(int keycode) {
		int direction = -1;

		if(keycode == Input.Keys.S && playerName != null) {
			BattleCards.API().UIController().Dialogs().showLoseDialog();
		}

		if (keycode == Input.Keys.RIGHT) {
			direction = 0;
		}
		if (keycode == Input.Keys.DOWN) {
			direction = 1;
		}
		if (keycode == Input.Keys.LEFT) {
			direction = 2;
		}
		if (keycode == Input.Keys.UP) {
			direction = 3;
		}

		if(direction >= 0) {
			// The network layer decides whether the move is sent; it drops it while moves are
			// locked or the game is finished.
			BattleCards.API().Network().sendPlayerMoveCommand(direction);
		}
	}

	public void act() {
		stage.act();

		// Camera centres on the stage midpoint plus the shake offsets; at rest both are 0.
		// Example: stage width 480 and shakeX at 12 give camera x 252.
		getStage().getCamera().position.x = shakeX.getX() + stage.getWidth() / 2f;
		getStage().getCamera().position.y = shakeY.getY() + stage.getHeight() / 2f;

		// A touch held more than 500 ms after a tile DOWN opens the card dialog centred on that
		// tile. The > 0 test skips the idle value -1, and resetting to -1 first makes it fire once
		// per press.
		if(Gdx.input.isTouched() && TimeUtils.millis() - lastTileTouch > 500) {
			if(lastTileTouch > 0) {
				lastTileTouch = -1;
				tmp.set(0, 0);
				lastTouchedTile.localToStageCoordinates(tmp);
				BattleCards.API().UIController().Dialogs().showCardDialog(lastTouchedTile.getCard(), tmp.x + lastTouchedTile.getWidth() / 2, tmp.y + lastTouchedTile.getHeight() / 2);
			}
		}

		// Lifting the finger anywhere cancels a pending press even if no UP tile event arrived.
		if(!Gdx.input.isTouched()) {
			lastTileTouch = -1;
		}

	}

	public void render() {
		stage.draw();
	}

	public TileView getTileView(Tile tile) {
		return tileMap.get(tile);
	}


	@EventHandler
	public void onGameStarted(GameStartedEvent e) {
		System.out.println("game started");
	}


	@EventHandler
	public void onTileTouchEvent(TileTouchEvent e) {
		// Any touch type other than DOWN cancels the pending press.
		if(e.getType() == TileTouchEvent.TouchType.DOWN) {
			lastTileTouch = TimeUtils.millis();

			lastTouchedTile = e.getTileView();
		} else {
			lastTileTouch = -1;
		}
	}

	/**
	 * Takes the highest z-index among the view's siblings and sets one above it; scene2d treats an
	 * index past the end as the last child, so the view draws over the rest. The view must have a
	 * parent.
	 */
	public void setToTop(Actor view) {
		int maxIndex = 0;

		Iterator<Actor> actorIterator = view.getParent().getChildren().iterator();

		while (actorIterator.hasNext()) {
			Actor actor = actorIterator.next();
			maxIndex = Math.max(actor.getZIndex(), maxIndex);
		}

		view.setZIndex(maxIndex + 1);
	}

	public Stage getStage () {
		return stage;
	}

	/**
	 * Resets both offsets and drops running tweens, so a new shake restarts rather than stacking.
	 * Each axis then gets a moveBy of 20 units over 0.4 s shaped by its own ShakeInterpolation,
	 * built from 7 and a fresh random value, so the two axes move differently.
	 */
	public void shakeCamera() {
		shakeX.setX(0);
		shakeY.setY(0);
		shakeX.clearActions();
		shakeY.clearActions();

		float speed = 0.4f;
		ShakeInterpolation shakeXI = new ShakeInterpolation(7, MathUtils.random());
		ShakeInterpolation shakeYI = new ShakeInterpolation(7, MathUtils.random());

		shakeX.addAction(Actions.moveBy(20, 0, speed, shakeXI));
		shakeY.addAction(Actions.moveBy(0, 20, speed, shakeYI));
	}

	/**
	 * Layer drawn above the tiles, for effects placed by other code.
	 */
	public Group getEffectContainer () {
		return effectContainer;
	}

	public void setPlayerName (String name) {
		this.playerName = name;
	}

	public String getPlayerName () {
		return playerName;
	}
}
