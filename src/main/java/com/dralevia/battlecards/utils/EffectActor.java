/*
 * Wraps a particle-effect instance as a scene2d actor, so the effect follows the actor's position
 * and alpha. Each act copies those values into the effect and advances it by the frame delta. draw
 * then renders it through the supplied renderer.
 */
package com.dralevia.battlecards.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorbenia.talos.runtime.ParticleEffectInstance;
import com.lorbenia.talos.runtime.render.SpriteBatchParticleRenderer;

public class EffectActor extends Actor {
    private final ParticleEffectInstance particleEffectInstance;
    private final SpriteBatchParticleRenderer renderer;

    public EffectActor (ParticleEffectInstance particleEffectInstance, SpriteBatchParticleRenderer renderer) {
        this.particleEffectInstance = particleEffectInstance;
        this.renderer = renderer;
    }

    public ParticleEffectInstance instance () {
        return particleEffectInstance;
    }

    @Override
    public void act (float delta) {
        // The actor's alpha drives the effect, so fade actions on the actor fade the particles.
        particleEffectInstance.alpha = getColor().a;
        particleEffectInstance.setPosition(getX(), getY());
        particleEffectInstance.update(delta);
        // The effect is updated before super.act runs this frame's actions, so it uses the
        // position from the previous frame's actions.
        super.act(delta);
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        // The batch and parentAlpha are not used. Drawing goes only through the particle renderer.
        particleEffectInstance.render(renderer);
    }

    // Passes the target's center, relative to this actor, to the effect's dynamic values 0 and 1
    public void setScopedTarget (Actor target) {
        // Example: a target at (100,50) sized 40×60, with this actor at (80,20), gives x =
        // 100+20−80 = 40 and y = 50+30−20 = 60.
        float x = target.getX() + target.getWidth() / 2 - getX();
        float y = target.getY() + target.getHeight() / 2 - getY();
        particleEffectInstance.getScope().setDynamicValue(0, x);
        particleEffectInstance.getScope().setDynamicValue(1, y);
    }
}
