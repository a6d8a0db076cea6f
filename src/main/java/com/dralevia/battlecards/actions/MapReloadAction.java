/*
 * Rebuilds the board from a "gameMap" JSON array of rows of cards. Each cell becomes a card stored
 * at its row and column, then every tile view is reloaded in a staggered ripple. While walking the
 * tiles, it records the tile holding the local player's card and shows that player's name. After
 * the ripple, a GameStartedEvent carrying the same data is fired and completion is reported. Being
 * no BulkAction, it needs set called before execution.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Timer;
import com.dralevia.battlecards.BattleCards;
import com.dralevia.battlecards.Tile;
import com.dralevia.battlecards.cards.Card;
import com.dralevia.battlecards.cards.CardBuilder;
import com.dralevia.battlecards.cards.PlayerCard;
import com.dralevia.battlecards.events.EventManager;
import com.dralevia.battlecards.events.GameStartedEvent;
import com.dralevia.battlecards.view.TileView;

public class MapReloadAction extends Action {

    /**
     * Filled by set and cleared by reset when the pool frees the action.
     */
    private JsonValue data;
    public void set(JsonValue data) {
        this.data = data;
    }

    @Override
    public void execute() {

        JsonValue mapJson = data.get("gameMap");
        int col = 0;
        int row = 0;
        for (JsonValue rowVal : mapJson) {
            // Columns restart at zero on each row while row counts up, so cell 2 of JSON row 0
            // lands at (0, 2).
            col = 0;
            for (JsonValue colVal : rowVal) {
                Card card = CardBuilder.build(colVal);

                BattleCards.API().Data().setCardToTile(card, row, col);

                col++;
            }
            row++;
        }

        Array<Tile> tiles = BattleCards.API().Data().getTiles();
        final float reloadDelay = 0.03f;
        for (int i = 0; i < tiles.size; i++) {
            // Captured now, so the delayed reload shows this card even if the tile's card changes
            // before the delay runs out.
            final Card card = tiles.get(i).getCard();
            final TileView tileView = BattleCards.API().Game().getTileView(tiles.get(i));
            tileView.addAction(Actions.sequence(
                    Actions.delay(reloadDelay * i),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            tileView.reload(card);
                        }
                    })
            ));
            if(card instanceof PlayerCard) {
                PlayerCard playerCard = (PlayerCard) card;
                // The network player id identifies which player card belongs to the local player.
                if(playerCard.getPlayerId().equals(BattleCards.API().Network().getPlayerId())) {
                    BattleCards.API().Data().setPlayerTileView(tileView);
                    BattleCards.API().Game().setPlayerName(playerCard.getName());
                }
            }
        }

        // The delay is 0.03 s × tile count + 0.4 s, so the event fires after the last reload. It
        // is filled before notifyActionComplete, whose free sets data back to null.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                GameStartedEvent event = EventManager.getInstance().obtainEvent(GameStartedEvent.class);
                event.set(data);
                EventManager.getInstance().fireEvent(event);
                ActionQue.getInstance().notifyActionComplete(MapReloadAction.this);
            }
        }, reloadDelay * tiles.size + 0.4f);
    }

    @Override
    public void reset() {
        data = null;
    }
}
