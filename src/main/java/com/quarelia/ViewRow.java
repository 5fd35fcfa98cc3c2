package com.quarelia;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A row of a view that shows an icon over its highlight (HighlightPainter paints the icon centred in the row's
 * bounds, on the row's component). Both are set by whoever lays the row out.
 */
public class ViewRow {
	/** The icon drawn in the middle of the row's highlight. */
	public Icon icon;
	/** The component the icon is painted for. */
	public Component component;

	public ViewRow(Icon icon, Component component) {
		this.icon = icon;
		this.component = component;
	}
}
