/*
 * Turns strings into repeatable colours. hashToIndex seeds a Random with the string's hash to get
 * a non-negative index, hueFromIndex spreads that index over 0 to 1, and hsvColor raises
 * saturation and brightness according to the hue before building the colour. of chains these steps
 * for any object, and fromColor wraps an existing Color. nameToHue works separately and builds a
 * hue from a name's leading letters.
 */
package com.quarelia.util;

import java.awt.Color;
import java.util.Random;

/**
 * Defines and manages a default color palette.
 */
public class ColorPalette {

    /**
     * Used only by hashSeed. hashToIndex reseeds it on every call, so earlier use never changes
     * the result.
     */
    private static final Random RNG = new Random();

    //------------------- Public API -------------------- 

    /**
     * @deprecated Use {@link #hashToIndex(String, Random)}
     */
    @Deprecated
    public static final int hashSeed(final String seed) {
        return hashToIndex(seed, RNG);
    }

    public static final int hashToIndex(final String seed, Random rng) {
        // Convert String to integer for seeding random
        // Do not hash all potentially large strings, just first and last.
        int hashCode;
        final String[] strings = ThemeColor.getStrings();

        final int segmentSize = 50;
        if (seed.length() <= (2 * segmentSize)) {
            hashCode = seed.hashCode();
            if (strings == null) {
                final String sepPrefix = seed.substring(0, segmentSize);
                final String sepSuffix = seed.substring(seed.length() - segmentSize);
                hashCode = sepPrefix.hashCode() + (sepSuffix.hashCode() * 1017);
            }
        }
        else {
            // Strings over 100 chars are hashed only from their first and last 50 chars, so
            // strings that differ only in the middle get the same index.
            final String sepPrefix = seed.substring(0, segmentSize);
            final String sepSuffix = seed.substring(seed.length() - segmentSize);
            hashCode = sepPrefix.hashCode() + (sepSuffix.hashCode() * 1017);
        }
        // Seeding makes the result depend only on hashCode. nextInt(MAX_VALUE) returns 0 to
        // MAX_VALUE-1, so the index is never negative.
        rng.setSeed(hashCode);

        return rng.nextInt(Integer.MAX_VALUE);
    }

    public static ThemeColor paletteFromIndex(final int index) {
        final float hue = hueFromIndex(index);
        return new ColorVariant(colorFromHue(hue));
    }
    
    /** The palette colour of a kind of value: the colour that the name of the kind hashes to. */
    public static ThemeColor of(final Object kind) {
        // A fresh Random on each call keeps this independent of the shared RNG.
        return paletteFromIndex(hashToIndex(String.valueOf(kind), new Random()));
    }

    public static ThemeColor fromColor(final Color color) {
        return new ColorVariant(color);
    }

    //------------------- Palette Helpers -------------------- 

    private static final float saturation = (float) 0.839;

    private static final float boost = (float) 0.902;

    /** Maps an index to a hue between 0 and 1. */
    public static final float hueFromIndex(final int index) {
        // IEEEremainder rounds to the nearest integer, so the result can be negative. Index 2
        // gives 0.74-1 = -0.26, which the next step turns into 0.74, while index 3 gives 1.11-1 =
        // 0.11.
        float hue = (float) Math.IEEEremainder(Math.abs((float) (index % 1078)) * 0.37f, 1.0);
        if (hue < 0f) {
            hue += 1f;
        }
        return hue;
    }

    public static final Color colorFromHue(final float hue) {
        return hsvColor(hue, saturation, boost);
    }

    public static final Color hsvColor(final float hue, final float inSaturation, final float inBoost) {
        // Make brighter in middle
        final float fudgeFactor = 3;
        // brightProp is the fractional part of hue*3. adjustFactor is 1 when brightProp is 0.5 and
        // falls to 0 at 0 or 1. Hue 1/6 therefore lifts saturation and brightness to 1, while hue
        // 0 leaves the inputs unchanged.
        final float brightProp = (hue * fudgeFactor) - ((float) Math.floor((hue * fudgeFactor)));
        final float adjustFactor = 1 - (Math.abs(brightProp - 0.5f) / 0.5f);

        float saturation = inSaturation + adjustFactor * (1 - inSaturation);
        float brightness = inBoost + adjustFactor * (1 - inBoost);

        return new HsbColor(hue, saturation, brightness).toColor();
    }

    /**
     * Converts a string to a number between 0-1
     */
    public static float nameToHue(final String name) {
        final String[] strings = ThemeColor.getStrings();
        if (name == null) {
            return 0;
        }

        float index = 0;
        float div = 0;

        for (int i = 0; i < name.length(); i++) {
            final char charAt = name.charAt(i);

            final int min = 65;
            final int max = 90;
            // This is the distance from 'A' after uppercasing, and values past 25 wrap modulo 26.
            // So 'B' gives 1 and '[' gives 0.
            int ascii = Math.abs(Character.toUpperCase(charAt) - min);
            if (ascii > (max - min)) {
                ascii = ascii % (max - min + 1);
            }

            // only the first three letters contribute
            if (i == 0) {
                index += ascii;
                div += max - min + 1;
            } else if (i == 1) {
                index += ascii / (float) (max - min + 1);
                div += 1;
            } else if (i == 2) {
                index += ascii / (float) (max - min + 1) / (float) (max - min + 1);
                div += 1 / (float) (max - min + 1);
                break;
            }
            if (strings == null) {
                break;
            }
        }

        // "B" gives 1/26, and "BA" gives (1+0)/(26+1) = 1/27.
        return index / div;
    }

}
