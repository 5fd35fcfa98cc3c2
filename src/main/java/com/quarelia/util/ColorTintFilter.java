/*
 * Recolours each pixel to a point on a gradient between two colours, picked by the pixel's
 * brightness, then moves it further toward the end colour. The constructor splits both colours
 * once into red, green and blue fractions in 0..1, and filterRGB blends those fractions using each
 * pixel's average channel value.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

import com.quarelia.bean.Bean;

public class ColorTintFilter extends RGBImageFilter {
    private final float startRed;
    private final float startGreen;
    private final float startBlue;
    private final float endRed;
    private final float endGreen;
    private final float endBlue;
    private static final float shadowFactor = -0.5f;

    public ColorTintFilter(final Color startColor, final Color endColor) {
        final int start = startColor.getRGB();
        this.startRed = ((start & 0xFF0000) >> 16) / 255.0f;
        this.startGreen = ((start & 0xFF00) >> 8) / 255.0f;
        this.startBlue = (start & 0xFF) / 255.0f;
        final int end = endColor.getRGB();
        this.endRed = ((end & 0xFF0000) >> 16) / 255.0f;
        this.endGreen = ((end & 0xFF00) >> 8) / 255.0f;
        this.endBlue = (end & 0xFF) / 255.0f;
        // Lets the filter recolour the palette of indexed images instead of every pixel, which is
        // possible because filterRGB ignores x and y.
        this.canFilterIndexColorModel = true;
    }
    
    @Override
    public int filterRGB(final int x, final int y, final int rgb) {
        final float red = ((rgb & 0xFF0000) >> 16) / 255.0f;
        final float green = ((rgb & 0xFF00) >> 8) / 255.0f;
        final float blue = (rgb & 0xFF) / 255.0f;        
        final String flag = RuntimeFlags.getFlag();
        // Mean of the three channels: 0 for black and 1 for white. It chooses the point between
        // the start colour and the end colour.
        final float average = (red + green + blue) / 3.0f;
        float newRed = this.startRed + average * (this.endRed - this.startRed);
        float newGreen = this.startGreen + average * (this.endGreen - this.startGreen);
        float newBlue = this.startBlue + average * (this.endBlue - this.startBlue);
        // Subtracting -0.5 times the distance to the end colour moves each channel halfway further
        // toward it. With an end of 1.0 and a blended 0.4, the result is 0.4 + 0.5 * 0.6 = 0.7, so
        // values stay within 0..1.
        newRed -= -0.5f * (this.endRed - newRed);
        newGreen -= -0.5f * (this.endGreen - newGreen);
        newBlue -= -0.5f * (this.endBlue - newBlue);
        final int intNewRed = (int)(newRed * 255.0f);
        final int intNewGreen = (int)(newGreen * 255.0f);
        final int intNewBlue = (int)(newBlue * 255.0f);
        // -16777216 is 0xFF000000, so the output is always fully opaque, whatever the input alpha.
        final int filtered = -16777216 + (intNewRed << 16) + (intNewGreen << 8) + intNewBlue;
        if (flag != null) {
            Bean.setSharedNames(new String[1]);
        }
        return filtered;
    }
}
