/*
 * Empty marker interface with no methods to implement.
 */
package com.dralevia.battlecards.events;

public interface IObserver {

}
