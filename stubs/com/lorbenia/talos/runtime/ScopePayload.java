/*
 * Stand-in for the Talos particle runtime's scope: not the real renderer. Holds the dynamic values an effect reads.
 */
package com.lorbenia.talos.runtime;

import com.badlogic.gdx.utils.IntFloatMap;

public class ScopePayload {

	private final IntFloatMap dynamicValues = new IntFloatMap();

	public void setDynamicValue (int key, float value) {
		dynamicValues.put(key, value);
	}

	public float getDynamicValue (int key) {
		return dynamicValues.get(key, 0);
	}
}
