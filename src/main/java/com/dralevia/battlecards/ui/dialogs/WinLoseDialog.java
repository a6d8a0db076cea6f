/*
 * Shows the end-of-game panel: a 400×300 card with a title, the player's character icon and a
 * description, centred in the dialog and tinted green for a win or dark red for a loss. The
 * constructor builds the layout once. hasWon or hasLost then fills the text, icon, rotation and
 * tint for the result, so one of them should be called before show. A click anywhere on the dialog
 * hides it and fires EndGameDialogClosed.
 */
package com.dralevia.battlecards.ui.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.events.EndGameDialogClosed;
import com.dralevia.battlecards.events.EventManager;
import com.dralevia.battlecards.systems.DialogSystem;

public class WinLoseDialog extends BaseDialog {
    /**
     * Both result tints use 0.8 alpha. Setting one on the nine-patch replaces the 0.6 alpha the
     * constructor gives it.
     */
    private final Color darkRed = new Color(0.139f, 0f, 0f, 0.8f);
    private final Color winGreen = new Color(0.125f, 0.183f, 0f, 0.8f);
    private final Label winLoseLabel = new Label("", BattleCards.API().Resources().getMainLabelStyle());
    private Card card;

    private Image bgImage;

    /**
     * Holds the panel at a fixed size, separate from the dialog's own bounds, so show can centre
     * it.
     */
    private WidgetGroup widget;
    private float fromX;
    private float fromY;
    private float width;
    private float height;
    private float space;

    private Label nameLabel;
    private Image iconImage;
    private Label descriptionLabel;
    private NinePatch ninePatch;

    public WinLoseDialog () {
        setOrigin(getWidth() / 2, getHeight() / 2);

        width = 400;
        height = 300;

        space = 40f;

        widget = new WidgetGroup();
        // With transform off, the panel's children draw without an extra matrix push, since the
        // group is never scaled or rotated.
        widget.setTransform(false);
        widget.setSize(width, height);
        addActor(widget);

        // The listener sits on the whole dialog, so releasing a touch outside the panel closes it
        // too.
        addListener(new ClickListener() {
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);

                // Hiding and firing the close event happen together, so anything waiting for the
                // dialog's end is told on every dismissal.
                hideWithAnim();
            }
        });

        enableBackground(false);


        nameLabel = new Label("", BattleCards.API().Resources().getMainLabelStyle());
        descriptionLabel = new Label("", BattleCards.API().Resources().getMainLabelStyle());

        iconImage = new Image(BattleCards.API().Resources().getRegion("ic-crab"));
        // Centring the origin on the icon makes the 270° loss rotation turn it in place instead of
        // swinging it around a corner.
        iconImage.setOrigin(iconImage.getWidth() / 2, iconImage.getHeight() / 2);


        Table mainTable = new Table();

        // The nine-patch is kept in a field because hasWon and hasLost recolour this same
        // instance, which changes the table background.
        ninePatch = BattleCards.API().Resources().getNinePatch("white-squircle-r-10");
        ninePatch.setColor(Color.BLACK);
        ninePatch.getColor().a = 0.6f;
        NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(ninePatch);
        mainTable.setBackground(ninePatchDrawable);



        widget.addActor(mainTable);

        mainTable.setSize(widget.getWidth(), widget.getHeight());

        mainTable.add(nameLabel).top().pad(40).row();
        mainTable.add(iconImage).expand().pad(10).row();
        mainTable.add(descriptionLabel).grow().pad(40).padTop(10).row();
    }

    private void hideWithAnim () {
        hide();
        EventManager.quickFire(EndGameDialogClosed.class);
    }

    @Override
    public void show (DialogSystem dialogSystem) {
        super.show(dialogSystem);
        // Runs after super.show so the dialog's size is the current one. With a 1280-wide dialog,
        // x = 640 − 200 = 440.
        widget.setPosition(getWidth() / 2 - widget.getWidth() / 2, getHeight() / 2 - widget.getHeight() / 2);
    }


    public void hasWon () {
        nameLabel.setText("YOU WON!");
        descriptionLabel.setText("Congratulations you kicked someones butt butt");
        ((TextureRegionDrawable)(iconImage.getDrawable())).setRegion(BattleCards.API().Resources().getCharacterIcon(BattleCards.API().Game().getPlayerName()));
        iconImage.setRotation(0);
        ninePatch.setColor(winGreen);
    }

    public void hasLost () {
        nameLabel.setText("YOU LOST!");
        descriptionLabel.setText("Well... you tried, do better next time or something");
        ((TextureRegionDrawable)(iconImage.getDrawable())).setRegion(BattleCards.API().Resources().getCharacterIcon(BattleCards.API().Game().getPlayerName()));
        // The loss state turns the icon 270° onto its side. hasWon resets it to 0 in case the same
        // dialog showed a loss before.
        iconImage.setRotation(270);
        ninePatch.setColor(darkRed);
    }

}
