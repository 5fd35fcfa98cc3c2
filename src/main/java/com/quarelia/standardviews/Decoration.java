/*
 * Base for shapes painted on an AbstractItemLayer: each holds a shape, a label and a fill colour.
 * Subclasses provide painting and bounds.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

import com.quarelia.ColorStyle;
import com.quarelia.util.ColorUtil;

public abstract class Decoration {

	protected final Shape   shape;
	protected final String  label;
	protected final Color   fill, tint, strongTint;

	final AbstractItemLayer owner;

	protected Decoration(AbstractItemLayer owner, Shape shape, String label, Color fill) {
		this.owner = owner;
		this.shape  = shape;
		this.label = label;
		// A null fill falls back to ColorStyle.defaultColor, so the tints below are always derived
		// from a non-null colour.
		this.fill = fill == null ? ColorStyle.defaultColor : fill;
		// tint and strongTint blend the text colour picked for the fill with the fill itself at
		// 0.3 and 0.5.
		this.tint   = ColorUtil.interpolate(ColorUtil.textColorFor(this.fill), this.fill, 0.3f);
		this.strongTint = ColorUtil.interpolate(ColorUtil.textColorFor(this.fill), this.fill, 0.5f);
	}
	
	public abstract void paint(Graphics2D g);

	public abstract java.awt.Rectangle getBounds7();

}
