/*
 * Full-stage group that dialogs extend, with a translucent background image behind their content.
 * show puts the background at index 0 when it is enabled. hide detaches it and asks the dialog
 * system to remove this dialog and show the next queued one.
 */
package com.dralevia.battlecards.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.systems.DialogSystem;

public abstract class BaseDialog extends Group {

	protected Image background;

	protected boolean showBackground = true;

	public BaseDialog () {
		setTransform(false);

		Stage stage = BattleCards.API().Game().getStage();
		float width = stage.getWidth();
		float height = stage.getHeight();
		setSize(width, height);

		background = new Image(BattleCards.API().Resources().getNinePatch("white-square"));
		// Black at 60% alpha dims the game behind the dialog.
		background.setColor(0, 0, 0, 0.6f);
		addActor(background);
		background.setSize(width, height);
	}

	public void hide () {
		background.remove();
		BattleCards.API().UIController().Dialogs().hideCurrentDialog();
	}

	public void show (DialogSystem dialogSystem) {
		if (showBackground) {
			addActorAt(0, background);
		}
	}

	public void enableBackground (boolean isVisible) {
		showBackground = isVisible;
		background.setVisible(isVisible);
	}
}
