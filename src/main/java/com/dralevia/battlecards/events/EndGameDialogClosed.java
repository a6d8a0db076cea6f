package com.dralevia.battlecards.events;

/**
 * Triggered by closing of end game dialogs.
 */
public class EndGameDialogClosed extends Event {
}
