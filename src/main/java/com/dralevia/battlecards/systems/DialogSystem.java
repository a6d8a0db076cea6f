/*
 * Shows dialogs one at a time on a layer added to the game stage. Each request enqueues one of
 * three reused dialog instances. checkForShow moves the head of the queue onto the layer only when
 * nothing is current, and hideCurrentDialog removes the current dialog and shows the next. The
 * constructor needs the stage to exist, and it builds the dialogs after adding the layer.
 */
package com.dralevia.battlecards.systems;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Queue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.ui.dialogs.BaseDialog;
import com.dralevia.battlecards.ui.dialogs.CardDialog;
import com.dralevia.battlecards.ui.dialogs.CountDownDialog;
import com.dralevia.battlecards.ui.dialogs.WinLoseDialog;

public class DialogSystem {

	private final Queue<BaseDialog> dialogQueue = new Queue<BaseDialog>();
	private final WidgetGroup dialogsLayer = new WidgetGroup();

	private BaseDialog currentDialog;

	private CardDialog cardDialog;
	private CountDownDialog timerDialog;
	private WinLoseDialog winLoseDialog;

	public DialogSystem () {
		BattleCards.API().Game().getStage().addActor(dialogsLayer);

		initDialogs();
	}

	private void initDialogs () {
		cardDialog = new CardDialog();
		timerDialog = new CountDownDialog();
		winLoseDialog = new WinLoseDialog();
	}

	public void hideCurrentDialog () {
		dialogsLayer.removeActor(currentDialog);
		currentDialog = null;
		checkForShow();
	}

	private void queueDialog (BaseDialog baseDialog) {
		// Only the dialog on screen is skipped; one still waiting in the queue can be queued
		// twice.
		if (currentDialog == baseDialog) return;

		// Clears actions left on the dialog group before it is shown again.
		baseDialog.clearActions();
		dialogQueue.addLast(baseDialog);
		checkForShow();
	}

	private void checkForShow () {
		if (dialogQueue.isEmpty()) return;

		if (currentDialog == null) {
			currentDialog = dialogQueue.removeFirst();
			dialogsLayer.addActor(currentDialog);
			currentDialog.show(this);
		}
	}

	public void showCardDialog (Card card, float x, float y) {
		if (card != null) {
			cardDialog.setCard(card, x, y);
			queueDialog(cardDialog);
		}
	}

	public void showTimerDialog () {
		queueDialog(timerDialog);
	}

	public void showWinDialog () {
		winLoseDialog.hasWon();
		queueDialog(winLoseDialog);
	}

	public void showLoseDialog () {
		winLoseDialog.hasLost();
		queueDialog(winLoseDialog);
	}
}
