/*
 * Colour style that gives no item a colour of its own, while its default colour is still the
 * colour given to the constructor.
 */
package com.quarelia.standardviews.common;

import com.quarelia.util.IntSet;

import java.awt.Color;

public class NullColorStyle extends ColorStyle
{
	public NullColorStyle(final Color color) 
	{
		super(color);
	}

	@Override
	public Color load(final IntSet keysOfObjectsWithThisColor)
	{
		return null;
	}

	@Override
	public void clear() 
	{
	}
}
