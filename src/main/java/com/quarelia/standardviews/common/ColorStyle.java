package com.quarelia.standardviews.common;

import com.quarelia.bean.Bean;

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

	public static void setDefaultName(final String name0) 
	{
		ColorStyle.name0 = name0;
	}

	public static String getDefaultName() 
	{
		return name0;
	}
}
