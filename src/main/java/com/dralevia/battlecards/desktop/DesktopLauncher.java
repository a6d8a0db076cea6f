/*
 * Starts the game in a 480 by 800 desktop window titled BattleCards, handing the BattleCards
 * listener to the LWJGL3 backend.
 */
package com.dralevia.battlecards.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.dralevia.battlecards.BattleCards;

public class DesktopLauncher {

	public static void main (String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("BattleCards");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new BattleCards(), config);
	}
}
