/*
 * Computes pixel colors for a radial gradient with a focus point. The inherited coefficients m00
 * to m12 map device pixels into gradient space. The constructor moves the focus just inside the
 * circle and precomputes per-step constants. fillRaster then takes an incremental path when the
 * focus is the center, or otherwise intersects the ray from the focus through each pixel with the
 * circle and colors by the distance ratio along it.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

final class RadialPaintContext extends PaintContextBase {
    private float centerX;
    private float centerY;
    private float radius;
    private float focusX;
    private float focusY;

    /**
     * startDx and startDy offset device pixel (0,0) from the center in gradient space. stepSquared
     * is the constant second difference of the squared normalized distance per pixel step along x.
     */
    private float radiusSquared;
    private float startDx;
    private float startDy;
    private float stepSquared;
    private float halfChord;
    private boolean centered = false;
    private boolean ready = false;

    private final static float SAFETY_FACTOR = 0.99f;
    private final static int TABLE_SIZE = 2048;
    /**
     * Entry n holds sqrt(n/2048) for n from 0 to 2048, so entry 512 is 0.5. The extra last entry
     * lets interpolation read base+1 when base is 2047.
     */
    private static float[] SQRT_TABLE = new float[TABLE_SIZE + 1];
    static {
        for (int count = 0; count < SQRT_TABLE.length; count++) {
            SQRT_TABLE[count] = (float) Math.sqrt((float) count / (float) TABLE_SIZE);
        }
    }

    RadialPaintContext(EllipseGradient p, ColorModel cm, Rectangle r,
                       Rectangle2D usrBounds, AffineTransform t, RenderingHints hints,
                       float centerX, float centerY, float radius,
                       float focusX, float focusY,
                       float[] fractions, Color[] colors) {
        super(p, cm, r, usrBounds, t, hints, fractions, colors);

        this.centerX = centerX;
        this.centerY = centerY;
        this.focusX = focusX;
        this.focusY = focusY;
        this.radius = radius;
        this.centered = (this.focusX == this.centerX) && (this.focusY == this.centerY);
        this.ready = true;

        radiusSquared = radius * radius;
        float dx = this.focusX - this.centerX;
        float dy = this.focusY - this.centerY;
        double distSq = dx * dx + dy * dy;
        // Pull the focus back inside the circle if it lies on or outside its edge
        if (distSq > radiusSquared * SAFETY_FACTOR) {
            // This scale puts the focus at sqrt(0.99) times r on the same direction. For example,
            // r = 10 with the focus 20 units right of the center gives distSq 400, scale about
            // 0.497 and a new offset of about 9.95.
            float scale = (float) Math.sqrt((radiusSquared * SAFETY_FACTOR) / distSq);
            dx *= scale;
            dy *= scale;
            this.focusX = this.centerX + dx;
            this.focusY = this.centerY + dy;
        }
        // This is half the circle's vertical chord at the focus x. fillRadial uses it when a pixel
        // sits exactly above or below the focus and the slope is undefined.
        halfChord = (float) Math.sqrt(radiusSquared - (dx * dx));
        startDx = m02 - this.centerX;
        startDy = m12 - this.centerY;
        stepSquared = 2.0f * (m00 * m00 + m10 * m10) / radiusSquared;
    }

    @Override
    protected void fillRaster(int[] pixels, int off, int adjust, int x, int y, int w, int h) {
        if ((centered) && (ready) && (axisAligned)) {
            fillCentered(pixels, off, adjust, x, y, w, h);
        } else {
            fillRadial(pixels, off, adjust, x, y, w, h);
        }
    }

    private void fillCentered(int[] pixels, int off, int adjust, int x, int y, int w, int h) {
        float dx = m00 * x + m01 * y + startDx;
        float dy = m10 * x + m11 * y + startDy;
        float stepSq = stepSquared;
        int rowStep = adjust + w;
        int oolor = lookup[maxIndex];
        for (int j = 0; j < h; j++) {
            // fdist is the squared distance over r², so 1 marks the edge. Along a row it is a
            // convex quadratic, so the pixels inside the circle form one contiguous run between
            // two outside runs, and adding delta avoids per-pixel multiplies.
            float fdist = (dx * dx + dy * dy) / radiusSquared;
            float delta = 2.0f * (m00 * dx + m10 * dy) / radiusSquared + stepSq / 2.0f;
            int i = 0;

            while ((i < w) && (fdist >= 1.0f)) {
                pixels[off + i] = oolor;
                fdist += delta;
                delta += stepSq;
                i++;
            }

            while ((i < w) && (fdist < 1.0f)) {
                int index;
                if (fdist <= 0) {
                    index = 0;
                } else {
                    // Interpolate the square root from the lookup table
                    float px = fdist * TABLE_SIZE;
                    int base = (int) px;
                    float sv = SQRT_TABLE[base];
                    index = (int) ((sv + (px - base) * (SQRT_TABLE[base + 1] - sv)) * maxIndex);
                }
                pixels[off + i] = lookup[index];
                fdist += delta;
                delta += stepSq;
                i++;
            }

            while (i < w) {
                pixels[off + i] = oolor;
                i++;
            }
            off += rowStep;
            dx += m01;
            dy += m11;
        }
    }

    private void fillRadial(int[] pixels, int off, int adjust, int x, int y, int w, int h) {
        // k is cx² + cy² − r², the constant term of the circle equation after substituting the
        // line y = m·x + bb. That substitution yields the a, b and c below.
        double k = -radiusSquared + centerX * centerX + centerY * centerY;

        float lastX = m00 * x + m01 * y + m02;
        float lastY = m10 * x + m11 * y + m12;
        float twoCy = 2.0f * centerY;
        float c2a = -2.0f * centerX;
        double dx, dy;
        float posX, posY;

        int rowPos = off;
        int jump = w + adjust;

        for (int r = 0; r < h; r++) {
            posX = lastX + m01 * r;
            posY = lastY + m11 * r;

            for (int j = 0; j < w; j++) {
                // Intersect the line from the focus through the pixel with the circle
                if (posX == focusX) {
                    dx = focusX;
                    dy = centerY + (posY > focusY ? (double) halfChord : -halfChord);
                } else {
                    double m = (posY - focusY) / (posX - focusX);
                    double bb = posY - m * posX;
                    double a = 1. + m * m;
                    double b = 2. * m * (bb - centerY) + c2a;
                    double c = k + bb * (bb - twoCy);
                    // Because the focus stays strictly inside the circle, every line through it
                    // meets the circle twice, so the discriminant is positive.
                    float foo = (float) Math.sqrt(b * b - 4. * a * c);

                    // Negating the root selects the intersection on the pixel's side of the focus:
                    // the smaller x when the pixel lies left of the focus, the larger otherwise.
                    if (posX < focusX) {
                        foo = -foo;
                    }
                    dx = (-b + foo) / (2. * a);
                    dy = bb + m * dx;
                }
                // ratio is the focus-to-pixel distance over the focus-to-edge distance along the
                // same ray. It is 0 at the focus, 1 on the circle and above 1 outside.
                float deltaX = posX - focusX;
                float distSq = deltaX * deltaX;
                float deltaY = posY - focusY;
                distSq += deltaY * deltaY;
                deltaX = (float) dx - focusX;
                float radSq = deltaX * deltaX;
                deltaY = (float) dy - focusY;
                radSq += deltaY * deltaY;
                float ratio = (float) Math.sqrt(distSq / radSq);
                pixels[rowPos + j] = colorForRatio(ratio);
                posX += m00;
                posY += m10;
            }
            rowPos += jump;
        }
    }
}
