/*
 * Stand-in for the Talos particle runtime's effect descriptor: not the real renderer.
 * It reads a plain JSON .p file (region, duration, size, color) and makes instances that draw that one region.
 */
package com.lorbenia.talos.runtime;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ParticleEffectDescriptor {

	final TextureRegion region;
	final float duration;
	final float size;
	final Color color;

	public ParticleEffectDescriptor (FileHandle file, TextureAtlas atlas) {
		JsonValue json = new JsonReader().parse(file);
		region = atlas.findRegion(json.getString("region"));
		duration = json.getFloat("duration");
		size = json.getFloat("size");
		color = Color.valueOf(json.getString("color"));
	}

	public ParticleEffectInstance createEffectInstance () {
		return new ParticleEffectInstance(this);
	}
}
