/*
 * A Swing border that fills the whole border area with an antialiased rounded rectangle in one
 * fixed color. It reports 1-pixel insets on every side and declares itself non-opaque.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.border.Border;

class RoundedBorder implements Border
{
	final DialogConstants	owner;
	final Color				color;

	RoundedBorder( DialogConstants owner, Color color )
	{
		this.owner = owner;
		this.color = color;
	}

	@Override
	public void paintBorder( Component c, Graphics g, int x, int y, int width, int height )
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2.setColor( this.color );
		g2.fill( new RoundRectangle2D.Float( x, y, width, height, 9, 9 ) );
		// Resets antialiasing because the Graphics may be reused for later painting.
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT );
	}

	@Override
	public boolean isBorderOpaque()
	{
		// Rounded corners leave the corner pixels unpainted.
		return false;
	}

	@Override
	public Insets getBorderInsets( Component c )
	{
		return new Insets( 1, 1, 1, 1 );
	}
};
