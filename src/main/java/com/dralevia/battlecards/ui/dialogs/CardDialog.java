/*
 * Enlarged view of one card that grows from a screen point and shrinks back on tap. setCard stores
 * the point and fills in the title, the description and the icon. show animates a 400 by 300 panel
 * from 20% scale at that point to full size at the centre, and a tap reverses it to 40% before
 * hiding. Transform is enabled only while scaling.
 */
package com.dralevia.battlecards.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.systems.DialogSystem;

public class CardDialog extends BaseDialog {

	private Card card;
	private WidgetGroup widget;

	private float fromX;
	private float fromY;

	private float width, height;

	private NinePatch ninePatch;

	private Label nameLabel;
	private Image iconImage;
	private Label descriptionLabel;

	public CardDialog () {
		// The base constructor already sized the group to the stage, so this origin is the stage
		// centre that updateView uses.
		setOrigin(getWidth() / 2, getHeight() / 2);

		width = 400;
		height = 300;

		debugAll();

		widget = new WidgetGroup();
		widget.setTransform(false);
		widget.setSize(width, height);
		addActor(widget);

		// Any tap on the full-stage dialog starts the closing animation.
		this.addListener(new ClickListener() {
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				hideWithAnim();

			}
		});

		enableBackground(false);

		nameLabel = new Label("", BattleCards.API().Resources().getMainLabelStyle());
		nameLabel.setWrap(true);
		nameLabel.setAlignment(Align.center);
		descriptionLabel = new Label("", BattleCards.API().Resources().getMainLabelStyle());
		descriptionLabel.setWrap(true);

		// Placeholder icon; setCard swaps its region in place, which relies on this image holding
		// a TextureRegionDrawable.
		iconImage = new Image(BattleCards.API().Resources().getRegion("ic-crab"));
		iconImage.setOrigin(iconImage.getWidth() / 2, iconImage.getHeight() / 2);

		Table mainTable = new Table();

		ninePatch = BattleCards.API().Resources().getNinePatch("white-squircle-r-10");
		ninePatch.setColor(Color.BLACK);
		ninePatch.getColor().a = 0.8f;
		NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
		mainTable.setBackground(ninePatchDrawable);
		widget.addActor(mainTable);
		mainTable.setSize(widget.getWidth(), widget.getHeight());

		mainTable.add(nameLabel).top().growX().pad(20).row();
		mainTable.add(iconImage).expand().pad(10).row();
		mainTable.add(descriptionLabel).grow().pad(40).padTop(10).row();

	}

	private void hideWithAnim () {
		// Stops a running show animation so the two don't both drive position and scale.
		widget.clearActions();

		RunnableAction run = new RunnableAction();
		run.setRunnable(new Runnable() {
			@Override
			public void run () {
				widget.setTransform(false);
				// hide runs only after the shrink, so the dialog stays on the layer while it
				// animates.
				hide();
			}
		});

		widget.setTransform(true);

		float animTime = 0.1f;
		// The target is offset by half the 40% size: fromX 100 gives x = 100 - 400 * 0.4 / 2 = 20.
		widget.addAction(Actions.sequence(Actions.parallel(
			Actions.scaleTo(0.40f, 0.40f, animTime),
			Actions.moveTo(fromX - width * 0.40f / 2, fromY - height * 0.40f / 2, animTime, Interpolation.circleOut),
			Actions.fadeOut(animTime, Interpolation.pow3)),
			run
		));
	}

	@Override
	public void show (DialogSystem dialogSystem) {
		// No background is added, because the constructor disabled it.
		super.show(dialogSystem);

		// Starts at 20% scale near the point, e.g. fromY 50 gives y = 50 - 300 * 0.2 / 2 = 20.
		widget.setPosition(fromX - width * 0.20f / 2, fromY - height * 0.20f / 2);
		widget.setScale(0.20f);
		widget.getColor().a = 0;

		float animTime = 0.1f;

		widget.setTransform(true);
		widget.setOrigin(widget.getWidth() / 2, widget.getHeight() / 2);
		// The move target centres the panel: on an 800-wide stage, x = 800 / 2 - 400 / 2 = 200.
		widget.addAction(Actions.sequence(Actions.parallel(
			Actions.fadeIn(animTime),
			Actions.moveTo(getWidth() / 2 - widget.getWidth() / 2, getHeight() / 2 - widget.getHeight() / 2, animTime),
			Actions
				.scaleTo(1f, 1f, animTime)),
			Actions.run(new Runnable() {
				@Override
				public void run () {
					widget.setTransform(false);
				}
			})
		));
	}

	public void setCard (Card card, float x, float y) {
		this.card = card;
		this.fromX = x;
		this.fromY = y;

		nameLabel.setText(card.getTitle());
		// The description comes from resources by card name, not from the card.
		descriptionLabel.setText(BattleCards.API().Resources().getCardDescription(card.getName()));

		((TextureRegionDrawable) iconImage.getDrawable()).setRegion(card.getIconRegion());

		// Centres the panel on the origin; if this dialog is already showing, queueDialog skips
		// show and this centring is what takes effect.
		updateView();
	}

	private void updateView () {
		widget.setPosition(getOriginX() - widget.getWidth() / 2, getOriginY() - widget.getHeight() / 2);
	}
}
