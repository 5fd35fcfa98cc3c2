/*
 * Outline settings for an overlay: the coloured-range options inherited from the superclass plus
 * an integer outline width. Equality, hashing and copying each run the superclass step first and
 * then handle width. A field added here therefore has to go into each of those methods, or copies
 * will stop matching their source and hashes will disagree with equality.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.awt.Color;

@TypeInfo("overlayOutlineOptions")
public class OverlayOutlineOptions extends ColouredRangeItem
{

	/**
	 * width to draw the outline.
	 */
	public int width;

	public OverlayOutlineOptions()
	{
		// Defaults: custom on, fixed sizing, no colour, range or colour-by field, a solid line,
		// full opacity and a width of one.
		this(true, AxisSizing.FIXED, null, null, null, null, false, 1f, 1);
	}

	private OverlayOutlineOptions(final boolean custom, final AxisSizing sizing, final Color colour, final String from, final String to, final String colourByFieldName, final boolean dotted, final float opacity, final int width)
	{
		super(custom, sizing, colour, from, to, colourByFieldName, dotted, opacity);

		this.width = width;
	}

	public int getWidth()
	{
		return width;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#isEqualToNested(com.quarelia.bean$Bean, com.quarelia.bean$NullResultPolicy)
	 */
	@Override
	@MethodAnnotation
			
	public boolean isEqualToNested(Bean objb, NullResultPolicy filterForNested)
	{
		// The superclass check runs before the cast, so width is compared only once the inherited
		// fields match.
		if (!super.isEqualToNested(objb, filterForNested)) return false;
		final OverlayOutlineOptions obj = (OverlayOutlineOptions)objb;
		
		if (width != obj.width)
		{
			return false;
		}
		
		return true;
	}
	

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#isEqualTo(com.quarelia.bean$Bean)
	 */
	@Override
	@MethodAnnotation
			
	public boolean isEqualTo(Bean objb)
	{
		if (!super.isEqualTo(objb)) return false;
		final OverlayOutlineOptions obj = (OverlayOutlineOptions)objb;
		
		if (width != obj.width)
		{
			return false;
		}
		
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	@MethodAnnotation
	
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// Folds width into the inherited hash; for example, an inherited hash of 2 and a width of
		// 1 give 31*2+1 = 63.
		result = prime * result + width;
		return result;
	}

	
	public OverlayOutlineOptions(final OverlayOutlineOptions template, final ArgumentHolder ignored)
	{
		super(template, null);
		width = template.width;
	}
	@MethodAnnotation
	
	protected void copyValuesFrom(final OverlayOutlineOptions template)
	{
		super.copyFields(template);
		width = template.width;
	}

	/* (non-Javadoc)
	 * @see com.quarelia.bean$Bean#copy()
	 */
	@Override
	@MethodAnnotation
	
	public Bean copy()
	{
		return new OverlayOutlineOptions(this, null);
	}

}
