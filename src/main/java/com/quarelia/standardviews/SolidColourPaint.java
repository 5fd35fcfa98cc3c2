/*
 * Paint source for one fixed colour: createPaint returns that colour, shaded through shadeColour
 * when asked, and the Color itself is the cache key. Four shared instances cover black and common
 * greys, and of() makes a new instance for any other colour.
 */
package com.quarelia.standardviews;

import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Paint;

public class SolidColourPaint extends PaintCache
{
	private Color colour;

	public static SolidColourPaint BLACK = new SolidColourPaint(Color.BLACK);
	public static SolidColourPaint GRAY = new SolidColourPaint(Color.GRAY);
	public static SolidColourPaint LIGHT_GRAY = new SolidColourPaint(Color.LIGHT_GRAY);
	public static SolidColourPaint GRADIENT_GREY = new SolidColourPaint(ColorUtil.midpoint(Color.LIGHT_GRAY, Color.GRAY));

	private SolidColourPaint(Color colour)
	{
		this.colour = colour;
	}

	@Override
    protected Paint createPaint(boolean shade)
    {
        return shadeColour(colour, shade);
    }

	public static SolidColourPaint of(Color colour)
	{
		return new SolidColourPaint(colour);
	}

	@Override
    protected Object createCacheKey()
    {
        return colour;
    }
}
