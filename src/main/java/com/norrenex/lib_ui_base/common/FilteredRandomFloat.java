package com.norrenex.lib_ui_base.common;

import java.util.Random;

/**
 * Random floats in [0, 1), seeded from the clock. A value that lands close to the previous one is
 * drawn again once, so the same choice is repeated less often than plain random would.
 */
public class FilteredRandomFloat {
    private static final float MIN_STEP = 0.05f;

    private final Random m_Random = new Random(System.nanoTime());
    /**
     * Starts at -1, at least 1 away from any draw, so the first value is never redrawn.
     */
    private float m_fLast = -1.0f;

    public float NextFloat() {
        float f = m_Random.nextFloat();
        // Example: last 0.40, draw 0.43, difference 0.03 < 0.05, so one more draw is taken. That
        // second draw is kept even if it is close too.
        if (Math.abs(f - m_fLast) < MIN_STEP) {
            f = m_Random.nextFloat();
        }
        m_fLast = f;
        return f;
    }
}
