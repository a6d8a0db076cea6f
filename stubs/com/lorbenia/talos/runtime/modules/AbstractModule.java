/*
 * Stand-in for the Talos particle runtime's module base: not the real renderer. Only what NANModule overrides.
 */
package com.lorbenia.talos.runtime.modules;

public abstract class AbstractModule {

	public abstract void processValues ();

	protected abstract void defineSlots ();
}
