/*
 * Builds HSB colours around one hue given in degrees, using y as saturation and the brightness
 * unchanged.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.util.HsbColor;

class HueColorScheme extends ColorScheme {
    float hue;

    HueColorScheme(float hueDegrees) {
        hue = hueDegrees / 360f;
    }

    @Override
    float getAlpha() {
        return 1;
    }

    @Override
    Color colorFromHsb(float x, float y, float bri) {
        float hue0 = this.hue - 1f / 12;
        // The hue starts 30 degrees (1/12 turn) below the configured hue, so x from 0 to 1 spans
        // minus 30 to plus 30 degrees.
        float h = hue0 + x / 6;
        float s = y;
        float b = bri;

        return new HsbColor(h, s, b).toColor();
    }
}
