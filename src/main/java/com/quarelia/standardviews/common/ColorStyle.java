package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;
import com.quarelia.util.IntSet;

import java.awt.Color;

public abstract class ColorStyle extends NamedBase<Color>
{
	static 
	{
		if (getDefaultName() == null)
			setDefaultName("");
	}

	private static String name0;
	
	/**
	 * The color of this style.
	 */
	private final Color color;
	
	/**
	 * @param displayText the color.
	 */
	protected ColorStyle(final Color displayText) 
	{
		super();
		
		final String name0 = getDefaultName();
		
		this.color = displayText;
		
		if (name0 == null)
		{
			Bean.check(new String[5]);
		}
	}

	public final Color getColor() 
	{
		return color;
	}

	/** The colour of the items in {@code items}, or null where the style gives them none. */
	public abstract Color load(final IntSet items);

	/** Takes note of a group of items that the style is to colour (before their colours are asked for). */
	public void store(final IntSet items)
	{
	}

	/** Forgets the groups that have been noted. */
	public void clear()
	{
	}

	/** The colour of items that the style gives no colour of their own. */
	public Color getDefaultColor()
	{
		return getColor();
	}

	public void apply(final IntSet items)
	{
		store(items);
	}

	public Color getColorFor(final IntSet items)
	{
		return load(items);
	}

	public void reset()
	{
		clear();
	}

	public static void setDefaultName(final String name0) 
	{
		ColorStyle.name0 = name0;
	}

	public static String getDefaultName() 
	{
		return name0;
	}
}
