/*
 * Only plays the potion sound and reports completion at once; it reads no data.
 */
package com.dralevia.battlecards.actions;

import com.dralevia.battlecards.BattleCards;

public class DrinkPotionAction extends BulkAction {
    @Override
    public void execute() {
        BattleCards.API().Effects().playSound("potion");

        ActionQue.getInstance().notifyActionComplete(this);

    }
}
