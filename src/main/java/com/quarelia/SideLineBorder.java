/*
 * Draws a Swing line border on only the chosen sides of a component, and skips painting entirely
 * when its colour equals the palette's default background unless told otherwise.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.LineBorder;

public class SideLineBorder extends LineBorder {

	private boolean top, bottom, left, right, paintDefaultColor;
	
	/**
	 * Passes false for rounded corners, so every side is drawn as a straight line.
	 */
	public SideLineBorder(Color color, int thickness, boolean paintDefaultColor, boolean top, boolean left, boolean bottom, boolean right) {
		super(color, thickness, false);
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.paintDefaultColor = paintDefaultColor;
	}

	/**
	 * The one-colour LineBorder constructor gives a thickness of one pixel.
	 */
	public SideLineBorder(Color color, boolean paintDefaultColor, boolean top, boolean left, boolean bottom, boolean right) {
		super(color);
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.paintDefaultColor = paintDefaultColor;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// Dont draw anything if color is DEFAULT_BACKGROUND color and paintDefaultColor is disabled
		if (!Palette.DEFAULT_BACKGROUND.equals(lineColor) | paintDefaultColor) {

			// Record old colour
			Color old = g.getColor();
	
			// Draw border
			g.setColor(lineColor);
			// Each pass draws one line per enabled side, moved one pixel inward; with x=0, w=10
			// and thickness 2, the top spans 0..9, then 1..8.
			for(int i = 0; i < thickness; i++){  
				int p1x = x + i;
				int p1y = y + i;
				// The minus one keeps the far edge on the last pixel inside the width and height.
				int p2x = (x + w) - i - 1;
				int p2y = (y + h) - i - 1;
				if ( top   ) { g.drawLine(p1x, p1y, p2x, p1y); }
				if ( left  ) { g.drawLine(p1x, p1y, p1x, p2y); }
				if ( bottom ) { g.drawLine(p1x, p2y, p2x, p2y); }
				if ( right  ) { g.drawLine(p2x, p1y, p2x, p2y); }
	        }
			
			// Reset old colour
			g.setColor(old);
		}
		
		return;
	}
}
