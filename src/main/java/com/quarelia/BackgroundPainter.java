package com.quarelia;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Paints the backgrounds of the application's panels in their own background colours.
 */
public class BackgroundPainter
{
	/** Fills the whole area of the component in its background colour. */
	public static void fillBackground(Graphics g, Component component)
	{
		g.setColor(component.getBackground());
		g.fillRect(0, 0, component.getWidth(), component.getHeight());
	}

	/** Shows the view's own background colour: the view is painted opaque once it has one set. */
	public static void update(JComponent view)
	{
		view.setOpaque(view.isBackgroundSet());
		view.repaint();
	}
}
