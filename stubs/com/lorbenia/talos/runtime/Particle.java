/*
 * Stand-in for the Talos particle runtime's particle: not the real renderer. Only named by ParticleDrawable.
 */
package com.lorbenia.talos.runtime;

public class Particle {
}
