/*
 * Paints a translucent red frame up to three pixels thick, one rectangle per ring, just inside the
 * component's edges.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

class HighlightBorderPanel extends JComponent {
	final ComponentHelper parent;
	HighlightBorderPanel(ComponentHelper parent) {
		this.parent = parent;
	}
	@Override
	protected void paintComponent(Graphics g) {
		final boolean native_debugMode = ComponentInfo.isDebugMode(); 
		super.paintComponent(g);
		for(int i=0;i<3;i++) {
			// The alpha factor rises with i: 0.3 for the outer ring, about 0.43 for the middle and
			// about 0.57 for the innermost.
			g.setColor(com.quarelia.util.ColorUtil.scaleAlpha(Color.RED, 0.3f + 0.4f*(i/3.0f)));
			// Ring i is inset by i on every side, so its width and height shrink by 2i.
			g.drawRect(i, i, getWidth()-1-i*2, getHeight()-1-i*2);
			if(native_debugMode) break;
		}
	}
}
