/*
 * Moves a card between the tiles given by the JSON "from" and "to". The data model is updated
 * first, then the source view slides onto the target over 0.1 s. On arrival the target view shows
 * the card at the destination, and the source view is hidden and put back in place. If the
 * destination holds the local player's card, the player's tile view becomes the destination view.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.JsonValue;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.PlayerCard;
import com.dralevia.battlecards.view.TileView;

public class MoveCardToTileAction extends BulkAction {
    @Override
    public void execute() {
        JsonValue fromData = data.get("from");
        JsonValue toData = data.get("to");

        final int fromRow = fromData.getInt("r");
        final int fromCol = fromData.getInt("c");

        final int toRow = toData.getInt("r");
        final int toCol = toData.getInt("c");

        final Tile fromTile = BattleCards.API().Data().getTile(fromRow, fromCol);
        final Tile toTile = BattleCards.API().Data().getTile(toRow, toCol);

        // Data is updated before the animation starts; the check and reload below read the card
        // from toTile.
        BattleCards.API().Data().setCardToTile(fromTile.getCard(), toRow, toCol);

        if(toTile.getCard() instanceof PlayerCard) {
            PlayerCard playerCard = (PlayerCard) toTile.getCard();
            if(playerCard.getPlayerId().equals(BattleCards.API().Network().getPlayerId())) {
                BattleCards.API().Data().setPlayerTileView(BattleCards.API().Game().getTileView(toTile));
            }
        }

        final TileView tileViewToMove = BattleCards.API().Game().getTileView(fromTile);
        final TileView tileViewTarget = BattleCards.API().Game().getTileView(toTile);

        // Kept so the source view can be snapped back after the slide.
        final float origX = tileViewToMove.getX();
        final float origY = tileViewToMove.getY();
        tileViewToMove.addAction(Actions.sequence(
                Actions.moveTo(tileViewTarget.getX(), tileViewTarget.getY(), 0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        BattleCards.API().Effects().playSound("flip");
                        // The source is hidden rather than moved, so its slot looks empty once it
                        // returns; the target is made fully opaque to show the card.
                        tileViewToMove.getColor().a = 0;
                        tileViewTarget.reloadData(toTile.getCard());
                        tileViewTarget.getColor().a = 1;
                        tileViewToMove.setPosition(origX, origY);
                        ActionQue.getInstance().notifyActionComplete(MoveCardToTileAction.this);
                    }
                })
        ));

    }
}
