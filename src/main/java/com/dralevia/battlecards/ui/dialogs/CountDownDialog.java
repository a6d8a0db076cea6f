/*
 * Full-screen countdown that steps an image through the regions letter-3, letter-2 and letter-1 at
 * the stage centre, then closes itself. show starts a timer task that runs four times. Each of the
 * first three runs pulses the image and switches to the next region. The fourth pulses again,
 * resets the index so a later show starts over, and hides the dialog.
 */
package com.dralevia.battlecards.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.systems.DialogSystem;

public class CountDownDialog extends BaseDialog {

	private final WidgetGroup widget;
	private CountDownTimer countDownTimer;


	public CountDownDialog () {
		widget = new WidgetGroup();
		initCountDown();
		addActor(widget);
	}

	@Override
	public void show (DialogSystem dialogSystem) {
		super.show(dialogSystem);
		startCountDown();
	}

	private void initCountDown () {
		countDownTimer = new CountDownTimer();
		Image countDownImage = countDownTimer.getCountDownImage();
		countDownImage.setSize(125, 220);
		countDownImage.setOrigin(countDownImage.getWidth() / 2, countDownImage.getHeight() / 2);

		Stage stage = BattleCards.API().Game().getStage();

		// Fixed size, centred: on a 1280 by 720 stage, x = (1280 - 125) / 2 = 577.5.
		countDownImage.setPosition(
			(stage.getWidth() - countDownImage.getWidth()) / 2, (stage.getHeight() - countDownImage.getHeight()) / 2);

		widget.addActor(countDownImage);
	}

	public void startCountDown () {
		// Delay 0, interval 0.75 s and three repeats give four runs over 2.25 s.
		Timer.schedule(countDownTimer, 0, 0.75f, 3);
	}


	private class CountDownTimer extends Timer.Task {
		private int index = 0;

		private final Array<TextureRegionDrawable> numbers;
		private final Image countDownImage;

		public CountDownTimer () {
			countDownImage = new Image();
			numbers = new Array<TextureRegionDrawable>(3);

			numbers.add(new TextureRegionDrawable(BattleCards.API().Resources().getRegion("letter-3")));
			numbers.add(new TextureRegionDrawable(BattleCards.API().Resources().getRegion("letter-2")));
			numbers.add(new TextureRegionDrawable(BattleCards.API().Resources().getRegion("letter-1")));
		}

		@Override
		public void run () {

			if (index == numbers.size) {
				index = 0;

				animate();

				// all numbers shown, close the dialog
				hide();
				return;
			}
			animate();

			countDownImage.setDrawable(numbers.get(index++));
		}

		private void animate () {
			countDownImage.clearActions();
			// The scale is reset first so an interrupted pulse doesn't start from an enlarged
			// size.
			countDownImage.setScale(1f);

			// The image doubles, then returns to normal over 0.3 s, scaling about the centre set
			// in initCountDown.
			countDownImage.addAction(Actions.sequence(
				Actions.scaleTo(2f, 2f, 0.15f),
				Actions.scaleTo(1f, 1f, 0.15f)
			));
		}

		public Image getCountDownImage () {
			return countDownImage;
		}
	}
}
