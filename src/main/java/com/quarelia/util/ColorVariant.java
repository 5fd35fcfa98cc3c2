/*
 * A ThemeColor that holds one HSB color and, when enabled, derives its saturation and brightness
 * from an offset fraction that runs up to 0.4. colorFor writes the derived values back into the
 * held HsbColor, so every later call and paint sees the last offset used. The paint methods build
 * their Transformable from the color at 0.4 or from the hue alone.
 */
package com.quarelia.util;

import java.awt.Color;

public class ColorVariant extends ThemeColor {

    protected final HsbColor state;

    private final float alphaBase;
    private final float shadeBase;

    private boolean enabled;

    public ColorVariant(Color color) {
        this(color, false, true);
    }

    public ColorVariant(Color color,boolean scheme) {
        this(color, false, scheme);
    }

    /**
     * With alphaOnly set, the fixed bases 0.902 and 0.839 are used instead of the color's own
     * brightness and saturation.
     */
    public ColorVariant(Color color, boolean alphaOnly, boolean scheme) {
        this.state = new HsbColor(color);

        this. alphaBase = alphaOnly ? 0.902f : state.brightness;
        this.shadeBase = alphaOnly ? 0.839f : state.saturation;

        this.enabled = scheme;
    }

    /**
     * Keeps the given object itself, so colorFor changes its saturation and brightness.
     */
    public ColorVariant(HsbColor hsb) {
        this.state = hsb;
        this.alphaBase = state.brightness;
        this.shadeBase = state.saturation;

        enabled = true;
    }

    @Override
    public String toString() {
        Color color = colorFor(0.4f);
        // Components are written in hex without zero padding, so a red of 10 gives "a".
        String r = Integer.toHexString(color.getRed());
        String g = Integer.toHexString(color.getGreen());
        String b = Integer.toHexString(color.getBlue());
        boolean n = enabled;
        return STRINGS[1] + r + "" + g + "" + b + STRINGS[0] + n;
    }

    @Override
    public Color colorFor(float offsetFraction) {
        // When disabled, the color's stored values are returned unchanged.
        if (enabled) {
            state.saturation = rampValue(offsetFraction);
            state.brightness = inverseBlend(offsetFraction);
        }
        return state.toColor();
    }

    private float rampValue(float offsetFraction) {
        // The offset is scaled so that 0.4 reaches the full base and then clamped. With shadeBase
        // 0.8, offset 0.2 gives 0.5 × 0.8 = 0.4, and any offset of 0.4 or more gives 0.8.
        float limited = Math.max(0f, Math.min(offsetFraction / 0.4f, 1f));
        return limited * shadeBase;
    }

    private float inverseBlend(float offsetFraction) {
        // With the alphaOnly base of 0.902 the span handed to remapRange is 0.098.
        float delta = 1.0f - alphaBase;

        float remapped = ColorUtil.remapRange(offsetFraction, 0.4f, delta);
        return 1.0f - remapped;
    }

    public  Transformable asPaint() {
        return new FixedColorSpec(state.hue);
    }

    public  Transformable shadedPaint() {
        return new HsbColorAdjuster(colorFor(0.4f));
    }

    public  Transformable highlightPaint() {
        return new HsbColorAdjuster(ColorUtil.interpolate(colorFor(0.4f), Color.WHITE, 0.7f));
    }

    private static int[] savedIds;

    static {
        setSavedIds(null);
    }

    private static final String[] STRINGS = decode("", 15, 2, 104, new int[] {102, 85, 116, 97, 41, 5, 88});

    /**
     * Splits the data into parts, the first of the given length and each further one preceded by a length char,
     * and unmasks every char of a part with the key and the mask entry for its position.
     */
    private static String[] decode(String data, int firstLength, int count, int key, int[] mask) {
        String[] parts = new String[count];
        int index = 0;
        int pos = 0;
        int length = firstLength;
        if (data.isEmpty()) return parts;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
            }
            parts[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return parts;
            }
            // The char after each part holds the length of the next part.
            length = data.charAt(pos);
            pos++;
        }
    }

    public static void setSavedIds(int[] savedIds) {
        ColorVariant.savedIds = savedIds;
    }

    public static int[] getSavedIds() {
        return savedIds;
    }
}
