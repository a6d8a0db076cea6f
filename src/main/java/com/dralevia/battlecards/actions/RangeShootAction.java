/*
 * Plays an arrow-shot effect from the centre of the "from" tile, handing it the "target" tile
 * view. No game data changes. A timer reports completion after 0.05 s, so completion does not wait
 * on the effect itself and later queued actions can start alongside it.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.utils.EffectActor;
import com.dralevia.battlecards.view.TileView;

public class RangeShootAction extends BulkAction {
    @Override
    public void execute() {

        JsonValue from = data.get("from");
        int fromR = from.getInt("r");
        int fromC = from.getInt("c");

        JsonValue target = data.get("target");
        int targetR = target.getInt("r");
        int targetC = target.getInt("c");

        int dmg = data.getInt("dmg");

        Tile fromTile = BattleCards.API().Data().getTile(fromR, fromC);
        TileView fromTileView = BattleCards.API().Game().getTileView(fromTile);

        Tile targetTile = BattleCards.API().Data().getTile(targetR, targetC);
        TileView targetTileView = BattleCards.API().Game().getTileView(targetTile);

        EffectActor effect = BattleCards.API().Effects().playEffect("arrow-shot", fromTileView, 1.5f);
        // Centre of the source tile: x plus half its width, y plus half its height.
        effect.setPosition(fromTileView.getX() + fromTileView.getWidth() / 2, fromTileView.getY() + fromTileView.getHeight() / 2);
        effect.setScopedTarget(targetTileView);

        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                ActionQue.getInstance().notifyActionComplete(RangeShootAction.this);
            }
        }, 0.05f);

    }

}
