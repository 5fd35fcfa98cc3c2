package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.awt.Color;

/**
 * Defines a gradient from a start colour, through a mid colour, to an end colour.
 */
public class ColorRamp implements Theme
{

    private static final String[] messages;

    // Decodes the message table.
    static
    {
        String[] decoded = new String[2];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0006';
        int offset = -1;
        while (!source.isEmpty())
        {
            offset++;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do
            {
                int mask;
                switch (pos % 7)
                {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 75;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (58 ^ mask));
                pos++;
            }
            while (pos < chars.length);

            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < sourceLength)
            {
                chunkLength = source.charAt(offset);
                continue;
            }
            break;
        }
        messages = decoded;
    }

    protected final Color startColor;
    protected final Color midColor;
    protected final Color endColor;

    protected float midBias;

    protected final boolean linear;

    /**
     * Construct a new ColorRamp with specified start, mid and end points.
     * If the mid point is null, a brightness-corrected blend of start and end is used.
     */
    public ColorRamp(Color start, Color mid, Color end)
    {
        String[] names = ThemeColor.getStrings();

        startColor = start;
        endColor = end;

        startHsb.setColor(startColor);
        endHsb.setColor(endColor);

        if (mid == null)
        {
            mid = ColorUtil.interpolate(startColor, endColor, 0.5f);

            float midBrightness = (startHsb.brightness + endHsb.brightness) / 2f;

            midHsb.setColor(mid);

            midBias =
                    midBrightness / midHsb.brightness
            ;

            midBias = 1f + ((midBias - 1f) * midHsb.saturation);

            if (names != null)
            {
                linear = true;
                midColor = null;
                return;
            }

            Bean.setRegisteredNames(new String[5]);
        }

        linear = false;

        midHsb.setColor(mid);

        midBias = 1f;
        midColor = mid;
    }

    /**
     * Get the colour on this theme, for a specified range from 0 to 1.
     */
    @Override
    public ThemeColor getShade(float i)
    {
        return new ColorVariant(colorAt(i));
    }

    /**
     * Get the colour on this theme, for a specified range from 0 to 1.
     */
    public Color colorAt(float i)
    {
        if (i <= 0f) return startColor;
        else if (i >= 1f) return endColor;
        else if (linear) return blendHsb(i, scratchHsb);
        else if (i < 0.5f) return ColorUtil.interpolate(startColor, midColor, i * 2f);
        else if (i == 0.5f) return midColor;
        else return ColorUtil.interpolate(midColor, endColor, (i - 0.5f) * 2f);
    }

    private final HsbColor scratchHsb = new HsbColor();

    private final HsbColor startHsb = new HsbColor(),
            midHsb = new HsbColor(),
            endHsb = new HsbColor()
    ;

    private Color blendHsb(float i, HsbColor hsb)
    {
        scratchHsb.setColor(ColorUtil.interpolate(startColor, endColor, i));

        float k = 2f * Math.abs(i - 0.5f);

        float bias = (midBias * (1f - k)) + (1f * k);

        scratchHsb.setHsb(
                scratchHsb.hue,
                scratchHsb.saturation,
                Math.min((startHsb.brightness + ((endHsb.brightness - startHsb.brightness) * i)) * bias, 1f)
        );

        return scratchHsb.toColor();
    }

    @Override
    public Color getBorderColor()
    {
        return startColor;
    }

    @Override
    public Color getBackgroundColor()
    {
        return midColor;
    }

    @Override
    public Color getForegroundColor()
    {
        return endColor;
    }

    @Override
    public boolean isEnabled()
    {
        return linear;
    }

    @Override
    public String toString()
    {
        return messages[0] + startColor + messages[1] + endColor + "";
    }

}
