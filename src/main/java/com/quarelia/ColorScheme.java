package com.quarelia;

import java.awt.Color;

public abstract class ColorScheme {
    float alpha = 1;

    /** The tones of the user interface's scheme that panels tint (HtmlDetails' shadow, link, hover and border colours). */
    public static final Tone SHADOW = new Tone(Color.BLACK);
    public static final Tone ACCENT = new Tone(com.quarelia.util.Palette.ACCENT);
    public static final Tone BORDER = new Tone(com.quarelia.util.Palette.BORDER);

    /** A tone of the scheme. */
    public static final class Tone {
        private final Color color;

        Tone(Color color) {
            this.color = color;
        }

        /** The tone at the given strength over white (0: white, 1: the tone itself). */
        public Color tint(float strength) {
            return com.quarelia.util.ColorUtil.interpolate(Color.WHITE, color, strength);
        }
    }

    abstract float getAlpha();

    /* Create a color for the (x,y) position and brightness */
    abstract Color colorFromHsb(float x, float y, float bri);
}
