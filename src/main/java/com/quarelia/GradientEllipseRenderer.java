/*
 * Builds a settings menu of gradient presets drawn as ellipses. Presets come from the model's
 * preferences through the default hue factory, the current gradient is read from those
 * preferences, and a chosen one is stored back into them. Each swatch's colours are sampled along
 * a ramp from the start colour through an optional middle colour to the end colour. The title and
 * label prefix are looked up through Messages, using keys decoded once in the static block.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.ColorRamp;
import com.quarelia.util.Messages;
import com.quarelia.util.Theme;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GradientEllipseRenderer extends SettingMenuBuilder<GradientSettings, NamedGradientSetting> {
    /**
     * Message keys filled in by the static initializer; index 1 is the title key and index 0 is
     * the label prefix key.
     */
    private static final String[] labels;

    /** What the menu's action item runs (the editor of the gradients); settable, none at first. */
    Callback3 callback;

    public void setCallback(Callback3 callback) {
        this.callback = callback;
    }

    public GradientEllipseRenderer(AppContext2 appContext) {
        super(appContext);
    }

    @Override
    protected String getTitle() {
        return Messages.get(GradientEllipseRenderer.labels[1]);
    }

    @Override
    protected String getLabelPrefix() {
        return Messages.get(GradientEllipseRenderer.labels[0]);
    }

    @Override
    protected Collection<NamedGradientSetting> getItems() {
        return AbstractHueFactory.DEFAULT.getPresets(model.getPreferences());
    }

    @Override
    protected GradientSettings getDefaultSetting() {
        return ComponentFactory2.getGradientSettings(model.getPreferences());
    }

    @Override
    protected void applySetting(GradientSettings setting) {
        Constants.GRADIENT_SETTING.store(model.getPreferences(), setting);
    }

    @Override
    protected void onAction() {
        // Relies on setCallback having supplied a callback before the menu's action item is used.
        callback.call();
    }

    @Override
    protected Shape createShape(float x, float y, float w, float h) {
        return new Ellipse2D.Float(x, y, w, h);
    }

    @Override
    protected List<Color> getColors(GradientSettings ramp, final int ncols) {
        int[] overrideFlags = SettingMenuBuilder.getOverrideFlags();
        List<Color> s = new ArrayList<>(ncols);
        // The middle colour joins the ramp only when it is flagged as specified; otherwise null is
        // passed in its place.
        Theme theme = new ColorRamp(ramp.gradStartColour,
                ramp.gradMidColourSpecified ? ramp.gradMidColour : null, ramp.gradEndColour);
        for (int i = 0; i < ncols; i++) {
            // Samples evenly from 0 to 1: with ncols 5, i gives positions 0, 0.25, 0.5, 0.75 and
            // 1.
            s.add(theme.getShade(i / (float) (ncols - 1)).toColor());
            // When SettingMenuBuilder reports override flags, the loop stops after the first
            // colour, so the list holds one entry.
            if (overrideFlags != null) {
                break;
            }
        }
        return s;
    }

    static {
        // Decodes the label constants.
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk; the length of each later chunk is read from the character
        // right after the previous chunk.
        char chunkLength = '\u0017';
        int offset = -1;
        if (encoded.length() == 0) labels = decoded; else outer:
        while (true) {
            String chunk = encoded.substring(++offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int remaining = charCount;
            char[] buffer = chars;
            int key = 9;
            // The state flag alternates between decoding one character (0) and checking whether
            // the chunk is finished (1).
            int state = charCount <= 1 ? 0 : 1;
            while (true) {
                if (state == 0) {
                    int decodeKey = key;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] targetCopy = target;
                        int positionCopy = position;
                        int keyValue = decodeKey;
                        char original = target[position];
                        int mask = switch (index % 7) {
                            case 0 -> 73;
                            case 1 -> 10;
                            case 2 -> 23;
                            case 3 -> 57;
                            case 4 -> 61;
                            case 5 -> 81;
                            default -> 71;
                        };
                        // Each character is XORed with the fixed key combined with a value chosen
                        // by its position modulo 7.
                        targetCopy[positionCopy] = (char) (original ^ (keyValue ^ mask));
                        ++index;
                        if (key != 0) {
                            break;
                        }
                        decodeKey = key;
                        target = buffer;
                        position = key;
                    }
                    state = 1;
                    continue;
                }
                int remainingCopy = remaining;
                char[] bufferCopy = buffer;
                int keyCopy = key;
                remaining = remainingCopy;
                // Once every character of the chunk is decoded, it is interned and stored. If the
                // offset has reached the end, the array is published; otherwise the next chunk
                // length is read and the outer loop continues.
                if (remainingCopy <= index) {
                    String value = new String(buffer).intern();
                    int remainingAtEnd = remaining;
                    decoded[count++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    labels = decoded;
                    break outer;
                }
                state = 0;
            }
        }
    }
}
