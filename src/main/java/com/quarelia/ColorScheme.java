package com.quarelia;

import java.awt.Color;

public abstract class ColorScheme {
    float alpha = 1;

    /** The tones of the user interface's scheme that panels tint (HtmlDetails' shadow, link, hover and border colours). */
    public static final Tone SHADOW = new Tone(0);
    public static final Tone ACCENT = new Tone(1);
    public static final Tone BORDER = new Tone(2);

    /** A tone of the scheme: black for the shadow, the palette's accent and border colours. */
    public static final class Tone {
        private final int which;

        Tone(int which) {
            this.which = which;
        }

        /** The tone at the given strength over white (0: white, 1: the tone itself). */
        public Color tint(float strength) {
            final Color color = which == 0 ? Color.BLACK : which == 1 ? com.quarelia.util.Palette.ACCENT : com.quarelia.util.Palette.BORDER;
            return com.quarelia.util.ColorUtil.interpolate(Color.WHITE, color, strength);
        }
    }

    abstract float getAlpha();

    /* Create a color for the (x,y) position and brightness */
    abstract Color colorFromHsb(float x, float y, float bri);
}
