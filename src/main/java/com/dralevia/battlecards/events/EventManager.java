/*
 * Dispatches events to observer methods found by reflection and recycles event objects through
 * per-class pools. Callers obtain an event from its pool, fill it and fire it. Every matching
 * handler then runs in registration order, and the event goes back to the pool.
 */
package com.dralevia.battlecards.events;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Method;
import com.badlogic.gdx.utils.reflect.ReflectionException;

public class EventManager {

	private static EventManager instance;

	private ObjectMap<Class<? extends Event>, Pool<Event>> eventPool = new ObjectMap<>();
	private ObjectMap<Class<? extends Event>, Array<Handler>> handlers = new ObjectMap<>();

	private static class Handler {
		private final IObserver observer;
		private final Method method;

		private Handler (IObserver observer, Method method) {
			this.observer = observer;
			this.method = method;
		}
	}

	private EventManager () {
	}

	public static EventManager getInstance () {
		if (instance == null) {
			instance = new EventManager();
		}
		return instance;
	}

	public void registerObserver (IObserver observer) {
		for (Method method : ClassReflection.getMethods(observer.getClass())) {
			Class[] parameterTypes = method.getParameterTypes();
			if (!method.isAnnotationPresent(EventHandler.class) || parameterTypes.length != 1) continue;
			if (!ClassReflection.isAssignableFrom(Event.class, parameterTypes[0])) continue;

			Class<? extends Event> eventClass = parameterTypes[0];
			if (!handlers.containsKey(eventClass)) {
				handlers.put(eventClass, new Array<Handler>());
			}
			handlers.get(eventClass).add(new Handler(observer, method));
		}
	}

	/**
	 * Pools are created lazily, one per event class. New events are built by reflection, so each
	 * event class needs a reachable no-argument constructor.
	 */
	private Pool<Event> getPool (final Class<? extends Event> clazz) {
		Pool<Event> pool = eventPool.get(clazz);
		if (pool == null) {
			pool = new Pool<Event>() {
				@Override
				protected Event newObject () {
					try {
						return ClassReflection.newInstance(clazz);
					} catch (ReflectionException e) {
						throw new GdxRuntimeException(e);
					}
				}
			};
			eventPool.put(clazz, pool);
		}
		return pool;
	}

	public <T extends Event> T obtainEvent (Class<T> clazz) {
		return (T) getPool(clazz).obtain();
	}

	public void fireEvent (Event event) {
		// Lookup uses the exact runtime class, so a handler declared for a supertype does not
		// receive subclass events.
		Array<Handler> eventHandlers = handlers.get(event.getClass());
		if (eventHandlers != null) {
			for (int i = 0; i < eventHandlers.size; i++) {
				Handler handler = eventHandlers.get(i);
				try {
					handler.method.invoke(handler.observer, event);
				} catch (ReflectionException e) {
					throw new GdxRuntimeException(e);
				}
			}
		}
		// The event is freed after dispatch, so neither the caller nor a handler may keep a
		// reference to it afterwards.
		getPool(event.getClass()).free(event);
	}

	public static void quickFire (Class<? extends Event> clazz) {
		getInstance().fireEvent(getInstance().obtainEvent(clazz));
	}
}
