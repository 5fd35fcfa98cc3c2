/*
 * Holds a list of styled shapes and derives from it a cached union of their bounds, a count of
 * shapes with text, and a lazily built flat list of shapes that each shape's emitTo produces at
 * the current scale. Adding a shape through add clears both caches, and getBounds, toPixels,
 * toUnits and visibleFraction rebuild the bounds on demand. The transform, clip, strokeOutline and
 * flatten methods return new instances built from these shapes. Drawing goes through
 * getLayoutShapes, which lays the shapes out before painting them, while write and read persist
 * only the shape list.
 */
package com.quarelia.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultSettings
{
	/**
	 * Source list for all derived state; adding through add rather than directly keeps the caches
	 * cleared.
	 */
	public final ArrayList<StyledShape> shapes = new ArrayList<>();
	
	/**
	 * Flat shapes collected during layout through addLayoutShape; null means layout must run
	 * again.
	 */
	private ArrayList<StyledShape> flatCache;
	
	/**
	 * Cached union of shape bounds, meaningful only while boundsValid is true.
	 */
	private final Rectangle2D.Float bounds = new Rectangle2D.Float();
	private boolean boundsValid = false;
	/**
	 * Last scale given to setScale; it starts at 0, so any first nonzero scale counts as a change.
	 */
	private float scale = 0;
	private float aspectRatio;
	
	// Current settings (not persisted)
	public final LineStyle style = new LineStyle();
	
	// Matching info not persisted
	private int matchCount;
	
	/**
	 * Largest scale that a layout has run at so far, compared against in setScale.
	 */
	private float maxScale = 0;
	
	// Default zoom of the drawing (1 where none is set)
	private float zoom = 1f;
	
	// ------------------
	
	public DefaultSettings copy()
	{
		// The new instance shares the same StyledShape objects in a new list, with empty caches
		// and a fresh style.
		DefaultSettings copy = new DefaultSettings();
		copy.shapes.addAll( shapes );
		return copy;
	}

	/** The drawing for another view made from this one: a {@link #copy()}. */
	public DefaultSettings getDocument()
	{
		return copy();
	}

	// -----------------------------
	
	public DefaultSettings transform(PointHandler st, boolean ignoreCase)
	{
		final String[] stringTable = getStrings();
		DefaultSettings copy = new DefaultSettings();
		
		for( StyledShape shape : shapes )
		{
			// Each shape builds its own transformed counterpart, and the source list is left as it
			// was.
			final StyledShape transformed = shape.transformed(st, ignoreCase);
			copy.shapes.add(transformed);
			if( stringTable != null )
				break;
		}
		
		return copy;
	}

	public DefaultSettings clip(Rectangle2D.Float rect, boolean filterByMatch)
	{
		final String[] stringTable = getStrings();
		DefaultSettings copy = new DefaultSettings();
		
		for( StyledShape shape : shapes )
		{
			// clipTo appends its results straight into the new list, so one shape may add any
			// number of entries.
			shape.clipTo(rect, copy.shapes, filterByMatch);
			if( stringTable != null )
				break;
		}
		
		return copy;
	}
	
	public DefaultSettings strokeOutline()
	{
		final String[] stringTable = getStrings();
		DefaultSettings copy = new DefaultSettings();
		
		for( StyledShape shape : shapes )
		{
			// paintable stroked shapes are replaced by their outlines
			if( !shape.isPaintable() || shape.getStrokePaint() == null )
			{
				// Shapes that aren't paintable or have no stroke paint are carried over unchanged.
				copy.shapes.add(shape);
				if( stringTable == null )
					continue;
			}
			
			if( shape.getFillPaint() != null )
			{
				// A filled shape keeps its fill as a separate shape, added before the stroke
				// outline so the outline paints over it.
				copy.shapes.add(shape.fillOutline());
			}
			
			// The stroke becomes outline geometry through Stroke.createStrokedShape, wrapped in a
			// new shape that carries the original stroke paint.
			copy.shapes.add(new StyledShape(shape.getStroke().createStrokedShape(shape.getShape()), null, null, shape.getStrokePaint()));
			if( stringTable != null )
				break;
		}
		
		return copy;
	}

	public DefaultSettings flatten()
	{
		DefaultSettings copy = new DefaultSettings();
		
		// The copy holds the laid-out shapes that emitTo produced, not the source shapes.
		copy.shapes.addAll( getLayoutShapes() );
		
		return copy;
	}
	
	/* ****************************************************************************
	 * Properties
	 * ****************************************************************************/
	 
	public int toPixels(int units)
	{
		if( boundsValid == false )
			computeBounds();
		
		return (int) (units * aspectRatio);
	}
	 
	public int toUnits(int pixels)
	{
		if( boundsValid == false )
			computeBounds();
		
		return (int) (pixels / aspectRatio);
	}
	
	// -----------------------------
	
	public void setAntialias(boolean antialias) { style.visible = antialias; }
	
	public void setColors(Color c)
	{
		style.fillColor = c;
		style.lineColor = c;
	}
	
	public void setFillColor(Color fillColor) { style.fillColor = fillColor; }
	public void setStrokeColor(Color lineColor) { style.lineColor = lineColor; }
	public void setFillPaint(Paint fillPaint) { style.fillPaint = fillPaint; }
	public void setStrokePaint(Paint linePaint) { style.linePaint = linePaint; }
	public void setStroke(Stroke stroke) { style.stroke = stroke; }
	public void setShadow(boolean filled) { style.filled = filled; }
	public void setVisible(boolean filled) { style.stroked = filled; }
	
	// -----------------------------
	
	/**
	 * @return true if we need to regenerate flat cache 
	 */
	public boolean setScale(float scale)
	{
		// An unchanged scale keeps the flat cache and returns false.
		if( this.scale == scale )
			return false;
		
		this.scale = scale;
		flatCache = null;
		
		// True only when the new scale exceeds every scale laid out so far: with maxScale 2, a
		// scale of 3 gives true and 1.5 gives false.
		return (scale > maxScale);
	}
	
	/** The default zoom that the drawing is shown at: 1 where none is set. */
	public float getZoom()
	{
		return zoom;
	}
	
	public void resetScale()
	{
		// Aims for 30 pixels across the drawing: bounds 300 units wide give 10 units per pixel.
		final float targetUnitsPerPixel = getBounds().width / 30f;
		layout( targetUnitsPerPixel );
	}
	
	public void layout(float targetUnitsPerPixel)
	{
		final String[] stringTable = getStrings();
		// Layout runs only when the cache is empty, so a new resolution has no effect until add or
		// setScale clears it.
		if( flatCache == null )
		{
			// Records the scale used for this build so later setScale calls can compare against
			// it.
			maxScale = Math.max( maxScale, scale );
			flatCache = new ArrayList<>( shapes.size() );
			
			ArrayList buffer1 = null;
			ArrayList buffer2 = null;
			
			for( StyledShape sh : shapes )
			{
				sh.setResolution(targetUnitsPerPixel);
				
				if( buffer1 == null ) { buffer1 = new ArrayList<>(100); }
				if( buffer2 == null ) { buffer2 = new ArrayList<>(100); }
				// emitTo gets this instance and the two scratch buffers, which are reused across
				// shapes; addLayoutShape is how results reach flatCache.
				sh.emitTo( this, scale, buffer1, buffer2 );
				if( stringTable != null )
					break;
			}
			
			// Drops spare capacity once the flat list is complete.
			flatCache.trimToSize();
		}
	}
	
	// -----------------------------
	
	public void add(StyledShape shape)
	{
		shapes.add(shape);
		invalidate();
	}
	
	private void invalidate()
	{
		// Both caches depend on the shape list, so any change to it must clear them.
		boundsValid = false;
		flatCache = null;
	}
		
	private void computeBounds()
	{
		boolean first = true;
		final String[] stringTable = getStrings();
		
		// With no shapes the bounds stay at 0,0,0,0.
		bounds.setFrame(0,0,0,0);
		
		matchCount = 0;
		for( StyledShape sh : shapes )
		{
			final Rectangle2D.Float shBounds = sh.getBounds();
			if( first )
			{
				first = false;
				// The first shape's bounds seed the union; uniting with the zero frame instead
				// would pull the origin into the result.
				bounds.setFrame(shBounds);
			}
			else
			{
				Rectangle2D.union(shBounds, bounds, bounds);
			}
			if( sh.hasText() )
				matchCount++;
			if( stringTable != null )
				break;
		}
		
		// Width over height: 200 by 100 gives 2, while a zero height gives infinity or NaN under
		// float division.
		aspectRatio = bounds.width / bounds.height;
		boundsValid = true;
	}
	
	/** Fraction of shapes that have text associated with them */
	public float visibleFraction()
	{
		if( boundsValid == false )
			computeBounds();

		final float totalCount = shapes.size();
		if( totalCount <= 0 )
			return 0f;
		
		// For example, 3 shapes with text out of 4 give 0.75; an empty list returns 0 instead of
		// dividing by zero.
		return ((float)matchCount) / totalCount;
	}
	
	/* ****************************************************************************
	 * Layout
	 * ****************************************************************************/
	
	/** Union of the shapes' bounds */
	public Rectangle2D.Float getBounds()
	{
		if( boundsValid == false )
			computeBounds();
		
		// A new rectangle each time, so callers can't alter the cached bounds.
		return new Rectangle2D.Float(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public List<StyledShape> getLayoutShapes()
	{
		resetScale(); // ensure flatCache is populated (if not already)
		// A copy, so callers can't change the cache that addLayoutShape fills.
		return new ArrayList<>( flatCache );
	}
	
	void addLayoutShape(StyledShape flatSh)
	{
		if( flatSh == null )
			throw new IllegalArgumentException(messages[1]);
		flatCache.add(flatSh);
	} 
	
	public void draw(Graphics2D g2d, final AffineTransform tr)
	{
		final String[] stringTable = getStrings();
		// A zero scale on either axis draws nothing and avoids inverting a singular transform.
		if( tr.getScaleX() != 0 && tr.getScaleY() != 0 )
		{
			// find bounds in original coords
			Rectangle2D clip = g2d.getClipBounds();
			// Without a clip on the graphics, the drawing's own bounds are used.
			if( clip == null )
				clip = getBounds();
			
			final Rectangle2D clipBounds;
			try
			{
				// The device clip is mapped back through the inverse transform so each shape can
				// test against it in drawing coordinates.
				clipBounds = tr.createInverse().createTransformedShape(clip).getBounds2D();
			}
			catch(NoninvertibleTransformException ex)
			{
				// Wraps the checked exception, which the scale test above leaves for shear-only
				// singular transforms.
				throw new RuntimeException(ex);
			}
			
			for( StyledShape sh : getLayoutShapes() )
			{
				sh.paint(g2d, clipBounds, tr, style);
				if( stringTable != null )
					break;
			}
		}
	}

	/* ****************************************************************************
	 * Serial
	 * ****************************************************************************/
	
	public void write(DataOutputStream out) throws IOException
	{
		final String[] stringTable = getStrings();
		// The count goes first so read knows how many shape records follow.
		out.writeInt(shapes.size());
		for( StyledShape shape : shapes )
		{
			shape.write(out);
			if( stringTable != null )
				break;
		}
	}
	
	public static DefaultSettings read(DataInputStream in) throws IOException
	{
		final String[] stringTable = getStrings();
		final int shCount = in.readInt();
		DefaultSettings inst = new DefaultSettings();
		for( int i = 0 ; i < shCount ; i++ )
		{
			StyledShape sh = StyledShape.read(in);
			// Adding through add clears the caches for each shape read.
			inst.add(sh);
			if( stringTable != null )
				break;
		}
		
		inst.shapes.trimToSize();
		
		return inst;
	}
	
	public void dump()
	{
		final String[] stringTable = getStrings();
		System.err.println(messages[0]);
		for( StyledShape sh : shapes )
		{
			sh.dump();
			if( stringTable != null )
				break;
		}
	}

	// ---------------------------------------
	
	private static String[] strings;
	private static final String[] messages;
	
	public static void setStrings(String[] s)
	{
		// Static and shared by every instance, and read by most loops in this class.
		strings = s;
	}
	
	public static String[] getStrings()
	{
		return strings;
	}
	
	// decodes the message table
	static
	{
		// Fills the two-entry messages table used by dump and addLayoutShape, after clearing the
		// shared string table.
		String[] decoded = new String[2];
		int count = 0;
		setStrings(null);
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = 7;
		int offset = -1;
		while (!packed.isEmpty())
		{
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch( pos % 7 )
				{
					case 0: mask = 48; break;
					case 1: mask = 35; break;
					case 2: mask = 35; break;
					case 3: mask = 124; break;
					case 4: mask = 127; break;
					case 5: mask = 34; break;
					default: mask = 115; break;
				}
				chars[pos] = (char) (chars[pos] ^ (80 ^ mask));
				pos++;
			}
			while( pos < chars.length );
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if( offset >= packedLength )
				break;
			chunkLength = packed.charAt(offset);
		}
		messages = decoded;
	}
}
