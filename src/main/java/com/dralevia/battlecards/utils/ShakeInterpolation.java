/*
 * Produces a noise-driven wobble whose amplitude shrinks linearly to zero as progress goes from 0
 * to 1. It is used as a scene2d-style Interpolation. The seed picks the noise path, and set
 * re-randomises it.
 */
package com.dralevia.battlecards.utils;

import com.badlogic.gdx.math.Interpolation;

public class ShakeInterpolation extends Interpolation {
    private float frequency;
    private float seed;

    public ShakeInterpolation (float frequency, float seed) {
        this.frequency = frequency;
        this.seed = seed;
    }

    // Evaluates with the seed temporarily scaled by the given factor
    public float apply (float a, float speed) {
        seed *= speed;
        float applied = apply(a);
        seed /= speed;
        return applied;
    }

    @Override
    public float apply (float a) {
        // Envelope: full strength at a=0, none at a=1.
        float shake = (1 - a);
        float perlinValue = perlin(frequency, seed, a);
        // Recentres the noise so 0.5 maps to 0 and 1 maps to 1. Example: a=0.25 with noise 0.75
        // gives 0.75 × 0.5 = 0.375.
        perlinValue = (perlinValue - 0.5f) * 2;
        return shake * perlinValue;
    }

    private float perlin (float frequency, float seed, float x) {
        return ImprovedNoise.noise(frequency, x * frequency, seed);
    }

    public void set (float frequency) {
        // The new seed is in [0,1), so every call to set starts a different shake.
        this.seed = (float) Math.random();
        this.frequency = frequency;
    }
}
