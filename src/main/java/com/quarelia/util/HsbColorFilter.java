/*
 * Image filter that turns each ARGB pixel into hue, saturation, brightness and alpha floats, lets
 * a subclass change them in place, then clamps and packs them back into ARGB. One buffer per
 * instance is reused for every pixel.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

import com.quarelia.bean.Bean;

public abstract class HsbColorFilter extends RGBImageFilter {

    /**
     * Slots 0 to 2 get hue, saturation and brightness from Color.RGBtoHSB; slot 3 holds alpha in
     * 0..1.
     */
    private final float[] hsbBuffer = new float[4];    // workspace

    protected HsbColorFilter() {
        // Lets RGBImageFilter filter only the palette of an IndexColorModel, which works because
        // filterRGB ignores x and y.
        canFilterIndexColorModel = true;    // filter using original colors
    }

    protected abstract void adjustHsb(float[] hsb);

    @Override
    public int filterRGB(int x, int y, int rgb) {
        // The final mask undoes sign extension from the shift; for example, 0x80FF0000 gives 128 /
        // 255, about 0.502.
        final float alphaf = ((float) ((rgb & 0xFF000000) >> 24 & 0xFF) / 0xFF); // use alpha channel if it exists

        this.hsbBuffer[3] = alphaf;
        Color.RGBtoHSB((rgb & 0x00FF0000) >> 16, (rgb & 0x0000FF00) >> 8, rgb & 0x000000FF, this.hsbBuffer);

        this.adjustHsb(this.hsbBuffer);

        final String ___tag = getTag();

        // Hue is left unclamped because HSBtoRGB uses only its fractional part.
        this.hsbBuffer[1] = Math.min(Math.max(this.hsbBuffer[1], 0), 1);
        this.hsbBuffer[2] = Math.min(Math.max(this.hsbBuffer[2], 0), 1);
        this.hsbBuffer[3] = Math.min(Math.max(this.hsbBuffer[3], 0), 1);
        // Alpha 0.502 * 255 truncates to 128 and moves into the top byte; HSBtoRGB's own alpha
        // byte is masked off before adding.
        final int alphaAdjusted = Math.min(255, Math.max((int) (this.hsbBuffer[3] * 255), 0)) << 24;
        final int result = alphaAdjusted + (Color.HSBtoRGB(this.hsbBuffer[0], this.hsbBuffer[1], this.hsbBuffer[2]) & 0x00FFFFFF);
        if ( Bean.getCurrent() == null )
            setTag( "" );
        return result;
    }

    public static void setTag( String tag ) {
        HsbColorFilter.tag = tag;
    }

    public static String getTag() {
        return HsbColorFilter.tag;
    }

    static {
        if ( HsbColorFilter.getTag() != null )
            setTag( "" );
    }

    private static String tag;

}
