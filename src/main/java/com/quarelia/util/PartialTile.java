/*
 * Represents an image of a chosen width and height derived from a source AbstractImage, sharing
 * the source's factory, configuration and loaded state. Pixels come from the source's
 * createScaledImage at this tile's size, and base and root lookups pass through to the source.
 */
package com.quarelia.util;

import java.awt.image.BufferedImage;

public class PartialTile extends AbstractImage {

    private final AbstractImage source;

    public PartialTile(final AbstractImage source, final int w, final int h) {
        super(source.getFactory(), w, h, source.getConfiguration(), source.getLoaded());
        this.source = source;
        // When a loaded source already has exactly the requested size, the current stack trace is
        // printed, and construction still completes.
        if (source.isLoaded() && w == source.getWidth() && h == source.getHeight()) {
            Thread.dumpStack();
        }
    }

    @Override
    protected BufferedImage createImage() throws Exception {
        checkState();
        // The tile's own width and height set the size the source scales to.
        return source.createScaledImage(super.getWidth(), super.getHeight());
    }

    @Override
    ImageTask createBase() {
        if (source == null) return null;
        return source.createBase();
    }

    @Override
    public ImageCanvas getRootImage() {
        if (source == null) return null;
        // The root is reached through the source's base task rather than through the source's own
        // getRootImage.
        return createBase().getRootImage();
    }

    @Override
    public String toString() {
        // Before loading only the root is shown; afterwards the separator and the dimensions are
        // appended.
        if (!isLoaded()) return String.valueOf(getRootImage());
        return getRootImage() + separator + super.getWidth() + "" + super.getHeight();
    }


    private final static String separator = decode("");

    // Unmasks a stored string: each char is XORed with the key and a 7-entry pattern.
    private static String decode(final String text) {
        final int[] mask = {35, 113, 41, 91, 103, 39, 27};
        final char[] chars = text.toCharArray();
        // The mask index wraps modulo 7, so the eighth char reuses the first mask entry.
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ 20 ^ mask[i % 7]);
        }
        return new String(chars).intern();
    }

}
