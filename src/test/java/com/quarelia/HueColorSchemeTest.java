package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class HueColorSchemeTest {

    @Test
    void spreadsXOverASixthOfTheHueCircleStartingHalfATwelfthBelowTheBaseHue() {
        // base 120 degrees: x = 0.5 lands on the base hue itself (green)
        final HueColorScheme scheme = new HueColorScheme(120);
        assertEquals(new Color(0, 255, 0), scheme.colorFromHsb(0.5f, 1f, 1f));
        // x = 1.5 adds a further sixth: 180 degrees (cyan)
        assertEquals(new Color(0, 255, 255), scheme.colorFromHsb(1.5f, 1f, 1f));
        // y is the saturation and bri the brightness: no saturation gives grey at 0.6 * 255
        assertEquals(new Color(153, 153, 153), scheme.colorFromHsb(0.5f, 0f, 0.6f));
    }
}
