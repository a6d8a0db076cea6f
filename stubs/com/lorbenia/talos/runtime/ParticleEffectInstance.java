/*
 * Stand-in for the Talos particle runtime's effect instance: not the real renderer.
 * It draws its descriptor's region at its position, fading out over the duration and
 * moving toward the offset given by the scope's dynamic values 0 and 1.
 */
package com.lorbenia.talos.runtime;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.lorbenia.talos.runtime.render.SpriteBatchParticleRenderer;

public class ParticleEffectInstance {

	public float alpha = 1;

	private final ParticleEffectDescriptor descriptor;
	private final ScopePayload scope = new ScopePayload();
	private float x, y, scale = 1, time;

	ParticleEffectInstance (ParticleEffectDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public void setPosition (float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setScale (float scale) {
		this.scale = scale;
	}

	public void update (float delta) {
		time += delta;
	}

	public boolean isComplete () {
		return time >= descriptor.duration;
	}

	public ScopePayload getScope () {
		return scope;
	}

	public void render (SpriteBatchParticleRenderer renderer) {
		float progress = Math.min(time / descriptor.duration, 1);
		float size = descriptor.size * scale;
		float centerX = x + scope.getDynamicValue(0) * progress;
		float centerY = y + scope.getDynamicValue(1) * progress;

		Batch batch = renderer.getBatch();
		Color previous = batch.getColor().cpy();
		batch.setColor(descriptor.color.r, descriptor.color.g, descriptor.color.b, descriptor.color.a * alpha * (1 - progress));
		batch.draw(descriptor.region, centerX - size / 2, centerY - size / 2, size, size);
		batch.setColor(previous);
	}
}
