/*
 * Collects color and shape pairs and paints them in insertion order at 20 percent opacity, so
 * later shapes lie over earlier ones.
 */
package com.quarelia.standardviews.common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.standardviews.StyledText;

// paints the added shapes translucently
public class OverlayPainter {
	
	private final ArrayList<ShapeEntry> shapes = new ArrayList<ShapeEntry>();
	
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		Bean[] defaultItems = StyledText.getPool();
		
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
		for (ShapeEntry entry : shapes) {
			entry.paint(g2);
			if(defaultItems != null) break;
		}
		// Sets the fixed opaque composite and default stroke control afterwards, not the settings
		// in place before. Later drawing on the same Graphics is therefore no longer translucent.
		g2.setComposite(AlphaComposite.SrcOver);
		
		g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
	}

	public void addShape(Color color, Shape shape) {
		ShapeEntry entry = new ShapeEntry(this);
		entry.shape = shape;
		entry.color = color;
		this.shapes.add(entry);
	}
	
	public void clear() {
		this.shapes.clear();
	}
}
