/*
 * Stand-in for the Talos particle runtime's sprite batch renderer: not the real renderer. Hands effects the batch to draw with.
 */
package com.lorbenia.talos.runtime.render;

import com.badlogic.gdx.graphics.g2d.Batch;

public class SpriteBatchParticleRenderer {

	private final Batch batch;

	public SpriteBatchParticleRenderer (Batch batch) {
		this.batch = batch;
	}

	public Batch getBatch () {
		return batch;
	}
}
