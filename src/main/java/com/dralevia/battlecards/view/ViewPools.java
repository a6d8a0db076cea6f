/*
 * Keeps a lazily created single registry of pools, one for each of the four card view classes,
 * keyed by class. obtainView returns a pooled view of the requested class, or a new one built by
 * reflection when that pool is empty.
 */
package com.dralevia.battlecards.view;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.dralevia.battlecards.view.cards.CardView;
import com.dralevia.battlecards.view.cards.EmptyCardView;
import com.dralevia.battlecards.view.cards.ItemCardView;
import com.dralevia.battlecards.view.cards.NPCCardView;
import com.dralevia.battlecards.view.cards.PlayerCardView;

public class ViewPools {
    private static ViewPools instance;

    /**
     * Keys are the concrete view classes registered in the constructor. Any other class has no
     * pool.
     */
    private ObjectMap<Class, Pool<CardView>> pools = new ObjectMap<Class, Pool<CardView>>();

    private ViewPools() {
        addPool(NPCCardView.class);
        addPool(PlayerCardView.class);
        addPool(ItemCardView.class);
        addPool(EmptyCardView.class);
    }

    private void addPool(final Class<? extends CardView> clazz) {
        Pool<CardView> pool = new Pool<CardView>() {
            @Override
            protected CardView newObject() {
                try {
                    // Needs an accessible no-argument constructor. A reflection failure becomes an
                    // unchecked GdxRuntimeException at obtain time.
                    return ClassReflection.newInstance(clazz);
                } catch (ReflectionException e) {
                    throw new GdxRuntimeException(e);
                }
            }
        };
        pools.put(clazz, pool);
    }

    public static ViewPools getInstance() {
        if(instance == null) {
            instance = new ViewPools();
        }
        return instance;
    }

    public static <T extends CardView> T obtainView(Class<T> clazz) {
        // The cast is unchecked but holds, because each pool only creates instances of its key
        // class.
        return (T) getInstance().pools.get(clazz).obtain();
    }
}
