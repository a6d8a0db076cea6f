/*
 * A module with no slots whose value processing does nothing.
 */
package com.lorbenia.talos.runtime.modules;

public class NANModule extends AbstractModule {

	@Override
	public void processValues () {
	}

	@Override
	protected void defineSlots () {
	}

}
