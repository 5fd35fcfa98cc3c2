/*
 * Builds a tiled paint of diagonal colour stripes. createPaint picks the plain or shaded colour
 * set as a CompositeKey, and getCachedImage looks it up in the per-instance map given to
 * PaintCache, calling createImage on a miss. The resulting square image is wrapped in a
 * TexturePaint.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.CachedImage;
import com.quarelia.util.ImageUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.HashMap;

public class ColourStripePaint extends CachingPaintFactory
{
	private Color[] colours;
	private int stripeWidth;
	private CompositeKey colourSet;

    private static final String imageLabel;
    static 
    {
		char[] imageLabel_chars = "".toCharArray();
		for (int i = 0; i < imageLabel_chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0:
					key = 87;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 103;
					break;
				case 4:
					key = 126;
					break;
				case 5:
					key = 59;
					break;
				default:
					key = 79;
					break;
			}
			imageLabel_chars[i] ^= (92 ^ key);
		}
		imageLabel = new String(imageLabel_chars).intern();
	}

    public ColourStripePaint(Color[] colours, int stripeWidth)  
	{
		super(new HashMap(4));
		this.colours = colours;
		this.stripeWidth = stripeWidth;
		colourSet = new CompositeKey(colours);
	}

	protected CachedImage createImage(Object key)
	{
		String paintKey = PaintCache.getKey();
		Color[] colours = (Color[]) ((CompositeKey)key).values;			
		int widthFromInsertion = stripeWidth;
		// The tile side is one full colour cycle, e.g. stripeWidth 4 with 3 colours gives 12x12; a
		// zero width or empty array gives 0, which is raised to 1 so an image can still be made.
		int widthTotal = widthFromInsertion*colours.length;
		if (widthTotal == 0)
		{
			widthTotal = 1;
		}

		CachedImage imgCached = ImageUtilities.createLabeledImage(imageLabel, widthTotal, widthTotal, null, 1, this);
		BufferedImage img = imgCached.image;
		
		Graphics2D g2 = img.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// paint the pattern of diagonal stripes
		for (int xy=0; xy<colours.length*widthFromInsertion*2; xy++)
		{
			// Every stripeWidth consecutive diagonals share a colour, cycling through the array:
			// width 4 with 2 colours gives xy 0-3 colour 0 and 4-7 colour 1. Since one cycle
			// equals the tile side, stripes meet up across tile edges.
			int colourIndex = (xy / widthFromInsertion) % colours.length;
			g2.setColor(colours[colourIndex]);
			// Each line is the diagonal x+y=xy, with its ends 5 pixels outside the image so they
			// are clipped; running xy up to twice the tile side covers the whole square.
			g2.drawLine(-5, xy + 5, xy + 5, -5);
			if (paintKey == null)
			{
				break;
			}
		}
		
		g2.dispose();
		
		if (Bean.getRegistryInstance() == null) {
			PaintCache.setKey("");
		}
		
		return imgCached;
	}

	protected Paint createPaint(boolean shade)
	{
    	Object colours = createColours(shade);
		BufferedImage image = getCachedImage(colours).image;		
		Rectangle rect = new Rectangle(0, 0, image.getWidth(null), image.getHeight(null));
        return new TexturePaint(image, rect);
	}

	// adds cache awareness
	protected CachedImage getCachedImage(Object key)
	{
		// Unlike the base version, a null entry counts as a miss and createImage runs again.
		CachedImage cachedImage = (CachedImage) cache.get(key);
		if (cachedImage==null)
		{
			cachedImage = createImage(key);
			cache.put(key, cachedImage);
		}
		return cachedImage;
	}

	protected Object createCacheKey()
	{
		return colourSet;
	}
	
	private final Object createColours(boolean shade)
    {
		String paintKey = PaintCache.getKey();
		if (!shade)
		{
			return colourSet;
		}
		Color[] colours = new Color[this.colours.length];
		for (int a = 0; a < colours.length; a++)
		{
			colours[a] = shadeColour(this.colours[a], true);
			if (paintKey == null)
			{
				break;
			}
		}
		return new CompositeKey(colours);
    }
}
