/*
 * Plays a melee attack animation between the tiles given by the JSON "from" and "to" coordinates.
 * The attacker's tile view grows, then slides onto the target while shrinking back. On impact it
 * shakes the camera, plays a damage effect centred on the target and a hit sound, then returns to
 * its starting spot. No game data changes. Completion is reported to ActionQue only after the
 * whole sequence ends, so queued actions wait for the animation.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.view.TileView;

public class AttackAction extends BulkAction {
    @Override
    public void execute() {
        String type = data.getString("type");
        JsonValue fromData = data.get("from");
        JsonValue toData = data.get("to");

        final int fromRow = fromData.getInt("r");
        final int fromCol = fromData.getInt("c");

        final int toRow = toData.getInt("r");
        final int toCol = toData.getInt("c");

        final Tile fromTile = BattleCards.API().Data().getTile(fromRow, fromCol);
        final Tile toTile = BattleCards.API().Data().getTile(toRow, toCol);

        final TileView tileViewToMove = BattleCards.API().Game().getTileView(fromTile);
        final TileView tileViewTarget = BattleCards.API().Game().getTileView(toTile);

        // Saved before any movement so the view can slide back to exactly where it started.
        final float origX = tileViewToMove.getX();
        final float origY = tileViewToMove.getY();

        // Raised so it draws over the target view while the two overlap.
        BattleCards.API().Game().setToTop(tileViewToMove);

        // Transform is needed for scaleTo to affect drawing; it is switched off again in the final
        // step.
        tileViewToMove.setTransform(true);
        // Timing is 0.1 s grow, 0.1 s move and shrink, the impact, then 0.1 s return, so about 0.3
        // s before completion.
        tileViewToMove.addAction(
                Actions.sequence(
                        Actions.scaleTo(1.5f, 1.5f, 0.1f, Interpolation.pow3Out),
                        Actions.parallel(
                                Actions.moveTo(tileViewTarget.getX(), tileViewTarget.getY(), 0.1f),
                                Actions.scaleTo(1.0f, 1.0f, 0.1f)
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                BattleCards.API().Game().shakeCamera();
                                // Centre of the target: x plus half its width, y plus half its
                                // height.
                                BattleCards.API().Effects().playEffect("damage", tileViewTarget.getX() + tileViewTarget.getWidth() / 2, tileViewTarget.getY() + tileViewTarget.getHeight() / 2, 1.0f);
                                BattleCards.API().Effects().playSound("hit", 0.7f);
                            }
                        }),
                        Actions.moveTo(origX, origY, 0.1f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {

                                tileViewToMove.setTransform(false);
                                ActionQue.getInstance().notifyActionComplete(AttackAction.this);
                            }
                        })
                )
        );

    }
}
