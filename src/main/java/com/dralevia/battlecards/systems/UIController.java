/*
 * Creates and holds the single dialog system, reached through Dialogs.
 */
package com.dralevia.battlecards.systems;

public class UIController {

	private DialogSystem dialogSystem;

	public UIController () {
		dialogSystem = new DialogSystem();
	}

	public DialogSystem Dialogs () {
		return dialogSystem;
	}

}
