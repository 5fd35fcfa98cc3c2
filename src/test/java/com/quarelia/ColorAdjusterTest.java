package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ColorAdjusterTest {

    @Test
    void turnsAColourGreyWithTheMeanOfItsChannelsAsBrightness() {
        // pure red at brightness 0.6 is (153, 0, 0): the mean is 153 / 765 = 0.2
        final float[] red = {0f, 1f, 0.6f};
        new ColorAdjuster().apply(red);
        assertArrayEquals(new float[] {0f, 0f, 0.2f}, red, 1e-6f);

        // a grey stays at its brightness: 0.5 gives (128, 128, 128)
        final float[] grey = {0.5f, 0f, 0.5f};
        new ColorAdjuster().apply(grey);
        assertArrayEquals(new float[] {0.5f, 0f, 384f / 765f}, grey, 1e-6f);
    }
}
