package com.fenvonix.xmas.videocalling.animation;

import android.view.animation.Interpolator;

/**
 * A damped spring: starts at 0, overshoots and settles toward 1. The amplitude sets how slowly the
 * swing dies down, the frequency how fast it swings.
 */
public class SpringInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Computes 1 − e^(−t/amplitude)·cos(frequency·t). With 0.5 and 20 at t = 1 this is 1 −
        // 0.135·0.408 ≈ 0.945.
        return (float) (1 - Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time));
    }
}
