/*
 * Applies a Gaussian blur of a fixed radius to a whole image. filter copies the source's pixels
 * into one packed int array, has a GaussianBlurKernel blur that array in place over the full image
 * bounds, and writes the result into the destination, creating a compatible one when none is
 * given.
 */
package com.quarelia.util;

import java.awt.image.BufferedImage;

public class BlurFilter extends ImageOpBase {

    private final int radius;

    private final boolean premultiplied;


    public BlurFilter(int radius, final boolean premultiplied) {
        // Radii below 1 are raised to 1, so 0 or -5 both give radius 1 and the kernel always gets
        // a positive radius.
        if (radius < 1) {
        	radius = 1;
        }

        this.radius = radius;
        this.premultiplied = premultiplied;
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public BufferedImage filter(final BufferedImage src, BufferedImage dest) {
        final int w = src.getWidth();
        final int h = src.getHeight();

        if (dest == null) {
            dest = createCompatibleDestImage(src, null);
		}

        final int[] pixels = new int[w * h];
        ImagePixels.getPixels(src, 0, 0, w, h, pixels);

        blurPixels(pixels, w, h, radius, premultiplied);

        ImagePixels.setPixels(dest, 0, 0, w, h, pixels);

        return dest;
    }

    private static void blurPixels(final int[] pixels, final int width, final int height, final int radius, final boolean premultipliedAlpha) {
        final GaussianBlurKernel kernel = new GaussianBlurKernel(radius);
        final int xOffset = 0;
        final int yOffset = 0;
        final int regionWidth = width;
        final int regionHeight = height;
        kernel.blurPixels(pixels, xOffset, yOffset, regionWidth, regionHeight, width, height, premultipliedAlpha);
    }

}
