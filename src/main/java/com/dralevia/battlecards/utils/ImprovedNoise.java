/*
 * Returns smooth 3D gradient noise. The input point's integer cell is hashed through the
 * permutation table to choose a gradient at each of the cell's eight corners, and the corner
 * values are blended with an eased weight along each axis.
 */
package com.dralevia.battlecards.utils;

import java.util.Random;

/**
 * Ken Perlin's improved noise, with its permutation table shuffled once from a fixed seed
 */
public final class ImprovedNoise {

    private static final int[] p = new int[512];

    static {
        int[] permutation = new int[256];
        for (int i = 0; i < 256; i++) {
            permutation[i] = i;
        }
        Random random = new Random(2002);
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = swap;
        }
        // The table is doubled to 512 so the chained lookups never need wrapping: they add values
        // up to 255 plus one, and the largest index reached is 511.
        for (int i = 0; i < 512; i++) {
            p[i] = permutation[i & 255];
        }
    }

    private ImprovedNoise () {
    }

    public static float noise (float x, float y, float z) {
        // Flooring before masking keeps negative inputs in range: x = -1.3 gives cell 254 and
        // fraction 0.7.
        int X = (int) Math.floor(x) & 255;
        int Y = (int) Math.floor(y) & 255;
        int Z = (int) Math.floor(z) & 255;

        x -= Math.floor(x);
        y -= Math.floor(y);
        z -= Math.floor(z);

        float u = fade(x);
        float v = fade(y);
        float w = fade(z);

        int A = p[X] + Y, AA = p[A] + Z, AB = p[A + 1] + Z;
        int B = p[X + 1] + Y, BA = p[B] + Z, BB = p[B + 1] + Z;

        return lerp(w, lerp(v, lerp(u, grad(p[AA], x, y, z), grad(p[BA], x - 1, y, z)),
                        lerp(u, grad(p[AB], x, y - 1, z), grad(p[BB], x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(p[AA + 1], x, y, z - 1), grad(p[BA + 1], x - 1, y, z - 1)),
                        lerp(u, grad(p[AB + 1], x, y - 1, z - 1), grad(p[BB + 1], x - 1, y - 1, z - 1))));
    }

    private static float fade (float t) {
        // Computes 6t^5 - 15t^4 + 10t^3, which maps 0 to 0, 0.5 to 0.5 and 1 to 1, with zero slope
        // at both ends.
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static float lerp (float t, float a, float b) {
        return a + t * (b - a);
    }

    private static float grad (int hash, float x, float y, float z) {
        // The low four bits pick two of x, y and z and their signs; for hash 5, u is x and v is z,
        // giving -x + z. At integer inputs every offset is zero, so noise returns 0.
        int h = hash & 15;
        float u = h < 8 ? x : y;
        float v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
