/*
 * Returns a constant string, and gen returns the first nextInt of a Random seeded with seedVal, so
 * equal seeds give equal values.
 */
package com.example.backandforth;

import java.util.Random;

public class EzFlagCheck {
    public static String gibFleg() {
        return "nofleg{356df2f2de7e8c9a1b2d3e4f5692d2b3c4a6728f6}";
    }
    public static int gen(int seedVal) {
        Random random = new Random(seedVal);
        return random.nextInt();
    }
}
