/*
 * Renders one fixed-size board tile: a background image plus a table that hosts the card's view.
 * It reports touches on real cards as TileTouchEvent DOWN. reloadData swaps the displayed card
 * immediately, and reload does the same behind a horizontal flip animation. removeCardAnimation
 * and spawnCardAnimation cancel running actions, play a short pop and then run a callback.
 * Transform is turned on only while scaling animations need it.
 */
package com.dralevia.battlecards.view;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.events.EventManager;
import com.dralevia.battlecards.events.TileTouchEvent;
import com.dralevia.battlecards.view.cards.CardView;

public class TileView extends Group {

    private Table mainTable;
    private Image bgImage = new Image(BattleCards.API().Resources().getRegion("card-bg"));

    private Card card;

    public TileView() {
        bgImage.setSize(getWidth(), getHeight());
        addActor(bgImage);

        mainTable = new Table();
        addActor(mainTable);
        mainTable.setSize(getWidth(), getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        setTransform(false);

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A null card or one named "empty" produces no event. Returning false in both
                // branches leaves the touch unclaimed, so this listener gets no matching touchUp.
                if(getCard() != null && !getCard().getName().equals("empty")) {
                    TileTouchEvent tileTouchEvent = EventManager.getInstance().obtainEvent(TileTouchEvent.class);
                    tileTouchEvent.set(TileView.this, TileTouchEvent.TouchType.DOWN);
                    EventManager.getInstance().fireEvent(tileTouchEvent);
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public float getWidth() {
        // The size is fixed, not taken from layout: 110 wide and 110 × 1.4137931 ≈ 155.5 tall. The
        // constructor sizes the background and table from these values.
        return 110;
    }

    @Override
    public float getHeight() {
        return getWidth() * 1.4137931f;
    }

    public void reload(Card card) {
        // Scaling a Group only shows when transform is on.
        setTransform(true);

        float animTime = 0.4f;

        // Flip: for 0.2s it squashes to scaleX 0 while dimming to 0.7. At the edge-on midpoint it
        // swaps the data, then widens back to full over another 0.2s.
        addAction(
                Actions.sequence(
                        Actions.parallel(
                                Actions.alpha(0.7f, animTime / 2),
                                Actions.scaleTo(0, 1, animTime / 2)), 
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                reloadData(card);
                            }
                        }),
                        Actions.parallel(
                                Actions.alpha(1, animTime / 2),
                                Actions.scaleTo(1, 1, animTime / 2)),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setTransform(true);
                            }
                        })
                )
        );
    }

    public void reloadData(Card card) {
        mainTable.clear();
        // With a card, the card rebuilds its view and the background takes that view's region.
        // With null, the tile resets to "card-bg" and an empty table.
        if(card != null) {
            this.card = card;
            card.reloadView();
            CardView cardView = card.getView();
            ((TextureRegionDrawable)(bgImage.getDrawable())).setRegion(BattleCards.API().Resources().getRegion(card.getView().getBgRegionName()));
            // Padding of 12 leaves a background border visible around the card view.
            mainTable.add(cardView).center().expand().grow().pad(12);
        } else {
            this.card = null;
            ((TextureRegionDrawable)(bgImage.getDrawable())).setRegion(BattleCards.API().Resources().getRegion("card-bg"));
        }
    }

    public void removeCardAnimation(final Runnable postRunnable) {
        // Clearing actions stops a pending reload or spawn, so it cannot fight this animation.
        clearActions();
        setTransform(true);

        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.fadeOut(0.1f),
                        Actions.scaleTo(1.1f, 1.1f, 0.1f)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Scale is reset before the callback, but alpha stays 0.
                        // spawnCardAnimation's fadeIn brings it back.
                        setScale(1f);
                        setTransform(false);
                        postRunnable.run();
                    }
                })
        ));
    }
    public void spawnCardAnimation (final Runnable postRunnable) {
        clearActions();
        setTransform(true);
        // It starts at 30% size, and swingOut overshoots past 1 before settling. The parallel step
        // lasts 0.15s, the longer of its two actions.
        setScale(0.3f);
        addAction(Actions.sequence(
                Actions.parallel(
                        Actions.fadeIn(0.1f),
                        Actions.scaleTo(1f, 1f, 0.15f, Interpolation.swingOut)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setScale(1f);
                        setTransform(false);
                        postRunnable.run();
                    }
                })
        ));
    }

    public Card getCard() {
        return card;
    }

    /**
     * Only sets the reference. Unlike reloadData, it does not change what is drawn.
     */
    public void setCard(Card card) {
        this.card = card;
    }
}
