/*
 * Produces an image of a source ImageTask reduced by an integer factor through subsampling, taking
 * the source's factory, configuration and loaded state. Its size is the source size divided by the
 * factor and rounded up. That size is computed in the constructor when the source is loaded, and
 * otherwise on the first createImage call. Base and root lookups return the source and its root.
 */
package com.quarelia.util;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

public class ScaledDownTile extends AbstractImage {

    private final ImageTask source;
    private final int factor;

    public ScaledDownTile(final ImageTask source, final int factor) {
        super(source.getFactory(), source.getConfiguration(), true, source.getLoaded());
        // Rejecting factors of 1 or less keeps computeSize from dividing by zero or by a negative
        // number; the message ends with the rejected factor.
        if (factor <= 1) throw new IllegalArgumentException(messages[1] + factor);
        this.source = source;
        this.factor = factor;
        if (source.isLoaded()) {
            computeSize();
        }
    }

    private void computeSize() {
        final Dimension sourceSize = source.getSizeIfLoaded();
        // Adding factor - 1 before dividing rounds up, so a 10 by 7 source with factor 3 gives 12
        // / 3 by 9 / 3, that is, 4 by 3.
        updateSize(
                (int) Math.floor((double) (sourceSize.width + factor - 1) / (double) factor),
                (int) Math.floor((double) (sourceSize.height + factor - 1) / (double) factor));
    }

    @Override
    protected BufferedImage createImage() throws Exception {
        checkState();
        // An unloaded tile has no size yet, so the size is computed here before pixels are read.
        // When the source is also unloaded, its root is passed to Distribution.record first.
        if (!isLoaded()) {
            if (!source.isLoaded()) Distribution.record(getRootImage());
            computeSize();
        }
        // The same factor is applied on both axes, and the source pixels are read with this tile's
        // config.
        return ImageScaler.readImageSubsampled(source.getImage(true), factor, factor, config);
    }

    @Override
    ImageTask createBase() {
        return source;
    }

    @Override
    public ImageCanvas getRootImage() {
        return source.getRootImage();
    }

    @Override
    public String toString() {
        // Shows the root, a separator text, then the width and height joined directly.
        return getRootImage() + messages[0] + super.getWidth() + "" + super.getHeight();
    }


    private final static String[] messages = unpack("", '\b', 85, 2);

    // Strings are stored as length-prefixed segments, each char XORed with the key and a 7-entry pattern.
    private static String[] unpack(final String packed, char length, final int key, final int count) {
        final int[] mask = {54, 111, 43, 87, 2, 124, 83};
        // Slots the packed text doesn't reach stay null, and more segments than count would run
        // past the array.
        final String[] out = new String[count];
        int index = 0;
        int pos = 0;
        if (packed.isEmpty()) return out;
        while (true) {
            final char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key ^ mask[i % 7]);
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return out;
            }
            length = packed.charAt(pos++);
        }
    }

}
