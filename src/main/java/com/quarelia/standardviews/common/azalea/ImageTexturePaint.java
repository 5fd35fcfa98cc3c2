/*
 * A TexturePaint that also wraps its texture image in a CachedImage, exposed through the public
 * imageData field. The CachedImage is built from the image, the paint itself and a key string that
 * the static initializer computes once for the class.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.CachedImage;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A texture paint that carries its source image data.
 */
public class ImageTexturePaint extends TexturePaint {
	
	private static final String lookupKey;

	static {
		char[] chars = "".toCharArray();
		int index = 0;
		// Undo the rolling XOR applied to the key
		if (chars.length > 0) do {
			int key;
			// Each character is XORed with 114 combined with one of seven keys, chosen by its
			// index modulo 7, so the key pattern repeats every seven characters.
			switch (index % 7) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 6;
					break;
				case 3:
					key = 58;
					break;
				case 4:
					key = 72;
					break;
				case 5:
					key = 49;
					break;
				default:
					key = 100;
					break;
			}
			chars[index] = (char) (chars[index] ^ (114 ^ key));
			index++;
		} while (index < chars.length);
		lookupKey = new String(chars).intern();
	}

	public final CachedImage imageData;
	
	public ImageTexturePaint(BufferedImage txtr, Rectangle2D anchor) {
		super(txtr, anchor);
		// Every instance passes the same class-wide lookupKey.
		this.imageData = new CachedImage(txtr, this, lookupKey);
	}
}
