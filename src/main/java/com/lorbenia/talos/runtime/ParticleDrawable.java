/*
 * Draws particles either into an explicit rectangle at an angle, or from a Particle with a blend
 * colour, and reports its texture region and aspect ratio.
 */
package com.lorbenia.talos.runtime;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface ParticleDrawable {
    void draw(Batch batch, float x, float y, float width, float height, float angle);
    void setCurrentParticle (Particle p);
    void draw(Batch batch, Particle p, Color blend);

    float getAspectRatio();

    TextureRegion getTextureRegion();
}
