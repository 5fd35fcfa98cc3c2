/*
 * Builds a texture paint that draws the given colours as pie slices, each sized by how often its
 * colour appears. createPaint gets a cached image of the configured width and height, clears it to
 * white, counts colours in first-seen order, then fills and outlines one wedge per distinct
 * colour, shaded with an elliptical gradient when shading is on. The wedge ellipse is three times
 * the tile in each direction and centred on it, so only the area near the pie's centre shows. The
 * finished image becomes a TexturePaint covering exactly one tile.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.CachedImage;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.EllipseGradient;
import com.quarelia.util.ImageUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

public class PieSlicePaint extends com.quarelia.standardviews.CachingPaintFactory
{
	private Color[] colors;

	private int width;

	private int height;

	private boolean shaded;

	public PieSlicePaint( Color[] colors , int width , int height , boolean shaded )
	{
		this.colors = colors;

		this.width = width;
		this.height = height;

		this.shaded = shaded;
	}

	@Override
	protected CachedImage createImage( Object key )
	{
		// The key argument is ignored; the image is requested from ImageUtilities under the static
		// lookupKey, with this factory passed along.
		return ImageUtilities.createLabeledImage( lookupKey , width , height , null , 1 , this );
	}

	@Override
	protected Paint createPaint( boolean erased )
	{
		CachedImage stripImage = createImage( createCacheKey() );
		BufferedImage image = stripImage.image;

		// Paint image
		Graphics2D q = image.createGraphics();
		q.setRenderingHint( RenderingHints.KEY_ANTIALIASING , RenderingHints.VALUE_ANTIALIAS_ON );
		q.setColor( Color.WHITE );
		q.fillRect( 0 , 0 , image.getWidth() , image.getHeight() );

		// LinkedHashMap keeps colours in first-appearance order, so slices are drawn in the order
		// in which colours first occur in the array.
		Map<Color , Integer> colorCounts = new LinkedHashMap<Color , Integer>();
		com.quarelia.bean.Bean[] defaultItems = PointElement.getDefaultItems();
		// When PointElement supplies default items, counting stops after the first colour.
		for( Color c : colors )
		{
			Integer number = colorCounts.get( c );

			if( number == null )
			{
				colorCounts.put( c , 1 );
				if( defaultItems != null )
				{
					colorCounts.put( c , number + 1 );
				}
			}
			else
			{
				colorCounts.put( c , number + 1 );
			}
			if( defaultItems != null )
			{
				break;
			}
		}
		Color cs[] = colorCounts.keySet().toArray( new Color[colorCounts.size()] );

		double angleStart = 0;

		for( Color c : cs )
		{
			int colorCount = colorCounts.get( c );

			// Angles are degrees taken as fractions of colors.length; for colours {red, red,
			// blue}, red spans 0 to 240 and blue starts at 240 and spans 120.
			double arcStart = (angleStart / colors.length) * 360;
			double arcLength = (colorCount / (double) colors.length) * 360;

			Arc2D.Double arc = new Arc2D.Double( -width , -height , width * 3 , height * 3 , arcStart , arcLength , Arc2D.PIE );

			// The gradient focus lies at 45% of the tile and its centre at 35%; stops run from the
			// colour blended with white by 0.65, through a 0.65 × 0.66 blend, to the plain colour.
			Point2D.Float sunPos = new Point2D.Float( width * 0.45f , height * 0.45f );
			Point2D.Float centerPos = new Point2D.Float( width * 0.35f , height * 0.35f );

			float clip = 0.65f; // static clip factor

			if( shaded )
			{
				Paint paint = new EllipseGradient( sunPos , width * 0.6f , centerPos , new float[] { 0 , 0.5f , 1 } , new Color[] { ColorUtil.interpolate( c , Color.WHITE , clip ) , ColorUtil.interpolate( c , Color.WHITE , clip * .66f ) , c } , new AffineTransform() );
				q.setPaint( paint );

				if( defaultItems != null )
				{
					// With default items the plain colour replaces the gradient before the fill.
					q.setColor( c );
				}
			}
			else
			{
				q.setColor( c );
			}
			q.fill( arc );

			q.setColor( c );
			q.setColor( Color.BLACK );
			// Each wedge is outlined in black with a half-pixel stroke.
			q.setStroke( new BasicStroke( 0.5f ) );
			q.draw( arc );

			// angleStart adds up counts, not degrees; the next pass converts it to a start angle.
			angleStart += colorCount;

			if( defaultItems != null )
			{
				break;
			}
		}

		Rectangle rec = new Rectangle( 0 , 0 , image.getWidth() , image.getHeight() );
		return new TexturePaint( image , rec );
	}

	@Override
	protected Object createCacheKey()
	{
		return null;
	}

	/**
	 * Name under which the cached image is requested; it is set once by the static initializer.
	 */
	private static final String lookupKey;

	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		// each character is masked with a key that cycles every 7 positions
		if (chars.length > 0) do
		{
			int mask;
			switch( i % 7 )
			{
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 37;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 21;
					break;
			}
			chars[i] = (char)( chars[i] ^ ( 12 ^ mask ) );
			i++;
		}
		while( i < chars.length );
		lookupKey = new String( chars ).intern();
	}
}
