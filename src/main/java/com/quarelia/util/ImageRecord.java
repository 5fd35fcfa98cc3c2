/*
 * Pairs a BufferedImage with its ImageStyle; as a Chain link, getNext returns the style, so
 * traversal steps from the record to its style.
 */
package com.quarelia.util;

import java.awt.image.BufferedImage;

/**
 * Immutable record representing an image and its style.
 */
public final class ImageRecord
implements Chain<ImageRecord, ImageStyle>
{
	public final ImageStyle style;
	public final BufferedImage image;
	
	public ImageRecord(ImageStyle styleIn, BufferedImage imageIn) {
		super();
		style = styleIn;
		image = imageIn;
	}

    @Override
    public ImageStyle getNext() {
        return style;
    }

}
