/*
 * Registers an observer with the EventManager singleton. Firing an event must call only the
 * @EventHandler methods whose parameter type matches it, and a fired event must go back to a pool
 * and be handed out again.
 */
package com.dralevia.battlecards.events;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class EventManagerTest {

	public static class Counter implements IObserver {
		int touches;
		int starts;
		int unmarked;

		@EventHandler
		public void onTouch (TileTouchEvent e) {
			touches++;
		}

		@EventHandler
		public void onStart (GameStartedEvent e) {
			starts++;
		}

		/**
		 * This method takes the right parameter type but has no annotation, so it must never run.
		 */
		public void onAnyTouch (TileTouchEvent e) {
			unmarked++;
		}
	}

	@Test
	void handlersAreFoundByEventTypeAndEventsArePooled () {
		Counter counter = new Counter();
		EventManager.getInstance().registerObserver(counter);

		TileTouchEvent event = EventManager.getInstance().obtainEvent(TileTouchEvent.class);
		EventManager.getInstance().fireEvent(event);
		assertEquals(1, counter.touches);
		assertEquals(0, counter.starts);
		assertEquals(0, counter.unmarked);
		assertSame(event, EventManager.getInstance().obtainEvent(TileTouchEvent.class), "a fired event goes back to its pool");

		EventManager.quickFire(GameStartedEvent.class);
		assertEquals(1, counter.starts);
		// touches stays at 1 because a GameStartedEvent does not reach the TileTouchEvent handler.
		assertEquals(1, counter.touches);
	}
}
