/*
 * Base for pooled card actors: the constructor calls the subclass's build() once to create the
 * child actors, and reloadView later fills those same actors from a Card, so one view can be
 * refilled for different cards.
 */
package com.dralevia.battlecards.view.cards;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Pool;
import com.dralevia.battlecards.cards.Card;

public abstract class CardView extends Table implements Pool.Poolable {

    protected Image icon;

    public CardView() {
        build();

    }

    public abstract void reloadView (Card card);

    public String getBgRegionName () {
        return "card-bg";
    }

    protected abstract void build ();

    @Override
    public void reset () {

    }


}
