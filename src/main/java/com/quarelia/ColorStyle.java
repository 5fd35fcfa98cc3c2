/*
 * Holds the shared color styles as constants, each pairing a base color with a style code, and
 * works out one Color from each style at 0.4 when the class loads.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.util.ThemeColor;
import com.quarelia.util.ColorVariant;
import com.quarelia.util.Palette;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Transformable;
import com.quarelia.util.AppResources;

public class ColorStyle extends ColorVariant {
	/**
	 * The style code decides what asPaint returns: 0 gives the shared defaultRenderer, 3 gives a
	 * new EnvelopeScaleFilter, and any other code gives the superclass paint.
	 */
	private final int style;
	ColorStyle(int style, Color color, boolean autoAdjustWarnings) {
		super(color,autoAdjustWarnings,true);
		this.style = style;
	}
	
	public static final ColorVariant defaultStyle = new ColorStyle(4, new Color(0x5FF0F0), false);	
	public static final ColorVariant highlightStyle = new ColorStyle(3, new Color(0xFF9900), true);
	public static final ColorVariant plainStyle = new ColorStyle(5, Palette.defaultPalette, false);
	/**
	 * The branch is chosen once, when the class loads; in dark mode this style and secondaryStyle
	 * are plain ColorVariants, so the asPaint below does not apply to them.
	 */
	public static final ColorVariant primaryStyle = AppResources.isDarkMode() ? new ColorVariant(new HsbColor(0.60833335f,0.1f,0.85f)) : new ColorStyle(2, new Color(0x8C1B1B), false);
	public static final ColorVariant secondaryStyle = AppResources.isDarkMode() ? new ColorVariant(new HsbColor(0.60833335f,0.6f,0.6f)) : new ColorStyle(1, new Color(0x247C24), false);	
	public static final ColorVariant blankStyle = new ColorStyle(0, new Color(0x333333), false);
	public static final ThemeColor accentStyle = new ColorVariant(new Color(255,100,255), true);
	
	/**
	 * These rely on the styles above already being set, which holds because static fields are set
	 * in textual order.
	 */
	public static final Color highlightColor = highlightStyle.colorFor(0.4f);
	public static final Color primaryColor = primaryStyle.colorFor(0.4f);
	public static final Color secondaryColor = secondaryStyle.colorFor(0.4f);
	public static final Color accentColor = accentStyle.colorFor(0.4f);
	public static final Color defaultColor = defaultStyle.colorFor(0.4f);
	public static final Color plainColor = plainStyle.colorFor(0.4f);
	
	private static final Transformable defaultRenderer = new ColorAdjuster();
	
	@Override
	public Transformable asPaint() {
		// For example, blankStyle (code 0) returns the shared renderer, while highlightStyle (code
		// 3) gets a new filter on every call.
		return
			style == 0 ? defaultRenderer 
		  : style == 3 ? new EnvelopeScaleFilter(this, ActionType4.type)
		  : super.asPaint();
	}

	private static String[] args;

	public static void setArgs( final String[] args ) {
		ColorStyle.args = args;
	}

	public static String[] getArgs() {
		return args;
	}
}
