/*
 * Runs actions one at a time. The first action executes at once. Later ones wait in a first-in,
 * first-out list until the running action reports back through notifyActionComplete. That call
 * frees the action to its pool and starts the next one. Pools are built per class up front and are
 * also keyed by simple class name, so bulkExecute can turn JSON entries into actions. One lazily
 * created instance holds the busy flag, the waiting list and both pool maps.
 */
package com.dralevia.battlecards.actions;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.dralevia.battlecards.events.ActionCompleteEvent;
import com.dralevia.battlecards.events.EventManager;

public class ActionQue {

    private Array<Action> actionQue = new Array<>();

    private ObjectMap<Class<? extends Action>, Pool<Action>> actionPool = new ObjectMap<>();
    /**
     * Same pools as actionPool, keyed by simple class name such as "AttackAction", which
     * bulkExecute builds from JSON names.
     */
    private ObjectMap<String, Pool<Action>> actionNameMap  = new ObjectMap<>();
    /**
     * True from the moment an action starts until notifyActionComplete runs; while true, new
     * actions are queued instead of run.
     */
    private boolean busy = false;

    /**
     * Only classes registered here have pools; obtainAction and notifyActionComplete look pools up
     * by the exact class.
     */
    private ActionQue () {
        addPool(MapReloadAction.class);
        addPool(RemoveCardAction.class);
        addPool(MoveCardToTileAction.class);
        addPool(HealNPCAction.class);
        addPool(SpawnCardAction.class);
        addPool(AttackAction.class);
        addPool(DamageCardAction.class);
        addPool(ImproveAction.class);
        addPool(WeaponUpdateAction.class);
        addPool(RangeShootAction.class);
        addPool(PlayerLostAction.class);
        addPool(MapClearAction.class);
        addPool(DrinkPotionAction.class);
    }

    private void addPool(final Class<? extends Action> clazz) {
        Pool<Action> pool = new Pool<Action>() {
            @Override
            protected Action newObject() {
                try {
                    // Pooled actions are created by reflection, so each registered class needs a
                    // no-argument constructor; failures are rethrown as GdxRuntimeException.
                    return ClassReflection.newInstance(clazz);
                } catch (ReflectionException e) {
                    throw new GdxRuntimeException(e);
                }
            }
        };

        actionPool.put(clazz, pool);

        actionNameMap.put(clazz.getSimpleName(), pool);
    }

    private static ActionQue instance;

    /**
     * No synchronization, so the instance is created on whichever thread calls this first.
     */
    public static ActionQue getInstance() {
        if(instance == null) {
            instance = new ActionQue();
        }
        return instance;
    }

    /**
     * Unchecked cast: the caller picks T, which has to match clazz.
     */
    public static <T extends Action> T obtainAction(Class<? extends Action> clazz) {
        return (T) getInstance().actionPool.get(clazz).obtain();
    }

    public static void executeAction (Action action) {
        getInstance().execute(action);
    }

    /**
     * Either starts the action now and marks the queue busy, or appends it to wait. The started
     * action must later call notifyActionComplete, or busy stays set and nothing queued ever runs.
     */
    private void execute(Action action) {
        if(!busy) {
            busy = true;
            action.execute();
        } else {
            actionQue.add(action);
        }
    }

    private void popActionQue() {
        if(!actionQue.isEmpty()) {
            Action action = actionQue.first();
            actionQue.removeIndex(0);
            execute(action);
        }
    }

    /**
     * For bulk actions this fires an ActionCompleteEvent with the batch hash and isLast before the
     * action is freed, because freeing calls reset, which clears isLast. It then clears busy and
     * starts the next queued action. That action may finish synchronously and re-enter this method
     * before this call returns.
     */
    public void notifyActionComplete (Action action) {
        if (action instanceof BulkAction) {
            BulkAction bulkAction = (BulkAction) action;

            ActionCompleteEvent event = EventManager.getInstance().obtainEvent(ActionCompleteEvent.class);
            event.setHash(bulkAction.getHash(), bulkAction.isLast);
            EventManager.getInstance().fireEvent(event);
        }

        actionPool.get(action.getClass()).free(action);
        busy = false;
        popActionQue();
    }

    /**
     * Reads an optional hash, which defaults to -2, and a "list" whose entries each hold a named
     * child. The child's name plus "Action" picks the pool, so a child named "Attack" gives
     * AttackAction. Entries with unknown names or non-bulk classes run nothing. Only the action
     * built from the final entry gets isLast: with three entries, only the third is flagged, and
     * if the final entry is skipped, none is.
     */
    public static void bulkExecute (JsonValue data) {
        int hash = -2;
        if (data.has("hash")) {
            hash = data.getInt("hash");
        }

        JsonValue arr = data.get("list");

        int index = 0;
        for (JsonValue actionData : arr) {
            index ++;

            // Only the first child of each entry is used; its name picks the type and the child
            // itself becomes the action's data.
            JsonValue payload = actionData.get(0);
            String name = payload.name + "Action";
            if(getInstance().actionNameMap.containsKey(name)) {

                Action action = getInstance().actionNameMap.get(name).obtain();
                if (action instanceof BulkAction) {
                    BulkAction bulkAction = (BulkAction) action;
                    bulkAction.set(payload);
                    bulkAction.setHash(hash);

                    if (index == arr.size) {
                        bulkAction.isLast = true;
                    }

                    getInstance().execute(bulkAction);
                }

            }
        }
    }
}
