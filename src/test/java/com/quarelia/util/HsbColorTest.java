/*
 * Checks conversion between RGB and hue, saturation and brightness fractions, and the ordering of
 * colors.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class HsbColorTest {

    @Test
    void convertsBetweenRgbAndHueSaturationBrightness() {
        final HsbColor blue = new HsbColor(0, 0, 255);
        // Pure blue has a hue of 240 degrees, stored as a fraction of a full turn.
        assertEquals(240f / 360f, blue.hue, 1e-6f);
        assertEquals(1f, blue.saturation);
        assertEquals(1f, blue.brightness);
        // toRgb gives a packed int with full alpha in the top byte.
        assertEquals(0xFF0000FF, blue.toRgb());
        // create(0.5f) on pure red gives 128, 0, 0.
        assertEquals(new Color(128, 0, 0), new HsbColor(Color.RED).create(0.5f));
        // Half saturation raises the other two channels of red to 128.
        assertEquals(new Color(255, 128, 128), new HsbColor(Color.RED).withSaturation(0.5f).toColor());
    }

    @Test
    void ordersByHueThenBrightnessThenSaturation() {
        assertTrue(new HsbColor(0.1f, 1f, 1f).compareTo(new HsbColor(0.2f, 0f, 0f)) < 0);
        // With the same hue, brightness 0.2 sorts before 0.3 even though its saturation is higher.
        assertTrue(new HsbColor(0.5f, 1f, 0.2f).compareTo(new HsbColor(0.5f, 0f, 0.3f)) < 0);
        assertTrue(new HsbColor(0.5f, 0.4f, 0.3f).compareTo(new HsbColor(0.5f, 0.3f, 0.3f)) > 0);
        assertEquals(0, new HsbColor(0.5f, 0.4f, 0.3f).compareTo(new HsbColor(0.5f, 0.4f, 0.3f)));
        // Any color sorts after null.
        assertEquals(1, HsbColor.DEFAULT.compareTo(null));
    }
}
