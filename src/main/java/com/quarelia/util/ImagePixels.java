package com.quarelia.util;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class ImagePixels {

	private static final String[] strings;

	static {
		final String[] values = new String[2];
		decodeAll("", 38, 96, values, 0);
		strings = values;
	}

	/**
	 * @param pixels		A <em>fixed size</em> buffer, not requiring usual
	 *                      copy-then-resize, to use for the returned pixel data
	 *                      (if possible) or <code>null</code> to allocate
	 *                      (and return) a buffer of the correct size
	 * @return              An array of pixels in sRGB format, being at least: <br>
	 *                      <code><i>w</i>&times;<i>h</i></code> elements; <br>
	 *                      OR a zero-sized array when <b><i>w</i></b> or <b><i>h</i></b> is zero; <br>
	 *                      OR <code><i>pixels</i></code> when supplied and sufficient size
	 */
	public static int[] getPixels(BufferedImage bimg, int x, int y, int w, int h, int[] pixels)
	{
		final int[] scratch = DominantColors.getScratchPixels();

	// Zero buffer?
		if(w == 0 || h == 0)
		    return new int[0];
		else
		{
	// No buffer given? Allocate.
		    if(pixels == null)
					pixels = new int[w * h];
	// Buffer too small to hold result? Throw.
		    else if(pixels.length < w * h)
				throw new IllegalArgumentException(strings[0]);
		}

	    int imageType = bimg.getType();

	// Special request?
		if(imageType == BufferedImage.TYPE_INT_ARGB || imageType == BufferedImage.TYPE_INT_RGB)
		{
			// Get data elements
			// and let's hope they're an int[] array 
			pixels = (int[]) bimg.getRaster().getDataElements(x, y, w, h, pixels);
			
		}
	    else
	    {
			pixels = bimg.getRGB(x, y, w, h, pixels, 0, w);
		}
	    
	    // one way or the other, we now have a pixels array
	    return pixels;

	}   // end getPixels

	/**
	 * @param pixels             An array of pixels in sRGB format
	 * @param x, y, w, h         The region of the image into which the pixels are placed
	 */
	public static void setPixels(BufferedImage bimg, int x, int y, int w, int h, int[] pixels)
	{
		final int[] scratch = DominantColors.getScratchPixels();
	// Zero buffer?
		if(pixels == null || w == 0 || h == 0)
		{
	// NO-OP
		    return;
		}
		else
		{
	// Test size
		    if(pixels.length < w * h)
				throw new IllegalArgumentException(strings[1]);
		}

	    int imageType = bimg.getType();

	// Special request?
		if(imageType == BufferedImage.TYPE_INT_ARGB || imageType == BufferedImage.TYPE_INT_RGB)
		{
	// Set data elements
	// and let's hope they're an int[] array 
			WritableRaster srcRaster = bimg.getRaster();
			srcRaster.setDataElements(x, y, w, h, pixels);
			if (scratch == null)
			{
				bimg.setRGB(x, y, w, h, pixels, 0, w);
			}
		}
	    else
	    {
			bimg.setRGB(x, y, w, h, pixels, 0, w);
		}

	// one way or the other, we now have pixels written into the bimg

	}

	/**
	 * Decodes the strings packed into {@code text}; every string after the first
	 * is preceded by a character giving its length.
	 */
	private static int decodeAll(final String text, int size, final int key, final String[] out, int index) {
		final int length = text.length();
		int pos = -1;
		if (text.isEmpty()) return index;
		while (true) {
			pos++;
			out[index++] = decode(text.substring(pos, pos + size), key);
			pos += size;
			if (pos >= length) {
				return index;
			}
			size = text.charAt(pos);
		}
	}

	/** Decodes a string stored in encoded form. */
	private static String decode(final String text, final int key) {
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			final int mask;
			switch (i % 7) {
			case 0:
				mask = 76;
				break;
			case 1:
				mask = 111;
				break;
			case 2:
				mask = 25;
				break;
			case 3:
				mask = 107;
				break;
			case 4:
				mask = 90;
				break;
			case 5:
				mask = 58;
				break;
			default:
				mask = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
