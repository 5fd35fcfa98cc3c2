/*
 * Draws the swatch icon for a FlaggedValueCellFactory entry, choosing among four looks from the
 * factory's showLabel, showBar and showColor flags. When showLabel is set it draws the cached
 * ShapeIcon for m_id, otherwise a rectangle, each as a colour-filled, colour-outlined,
 * black-outlined colour or white-and-black variant. Outside the modern renderer mode the first
 * variant that applies is the only one drawn.
 */
package com.quarelia.standardviews.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class OutlinedTextPainter extends ColorSwatchView {

	String m_id;
	final FlaggedValueCellFactory factory;

	public OutlinedTextPainter(FlaggedValueCellFactory factory, Color color, String id, String name) {
		super(factory, color, name);
		this.factory = factory;
		m_id = id;


	}

	@Override
	protected void paintIcon(Graphics2D g2, int width, int height) {
		boolean modern = AbstractGraphRenderer.isModern();

		if (factory.showLabel) {

			ShapeIcon icon = factory.cache.lookup(m_id);
			// Without a cached icon nothing is painted, not even a rectangle.
			if (icon == null)
				return;

			if (factory.showBar && factory.showColor) {
				icon.setFillPaint(this.fillColor);
				icon.setStrokePaint(this.fillColor);
				icon.setSize(11);

				g2.setStroke(new BasicStroke(3));
				icon.paintAt(g2,2,2);


				// In modern mode no branch returns, so every matching variant, and then the
				// rectangle block below, paints on top in turn, ending with the white box outlined
				// in black.
				if (!modern) return;
			}

			if (factory.showColor) {

				icon.setFillPaint(this.fillColor);
				icon.setStrokePaint(Color.BLACK);
				g2.setStroke(new BasicStroke(0.5f));
				icon.setSize(13);
				icon.paintAt(g2,1,1);

				if (!modern) return;
			}

			if (factory.showBar){

				icon.setFillPaint(Color.WHITE);
				icon.setStrokePaint(this.fillColor);
				icon.setSize(11);
				g2.setStroke(new BasicStroke(3));
				icon.paintAt(g2,2,2);

				if (!modern) return;

			}

			icon.setFillPaint(Color.WHITE);
			icon.setStrokePaint(Color.BLACK);
			g2.setStroke(new BasicStroke(0.5f));
			icon.setSize(13);
			icon.paintAt(g2,1,1);

			if (!modern) return;

		}

		if (factory.showBar && factory.showColor) {
			Shape outline = new Rectangle2D.Float(1.5f, 1.5f, width-3, height-3);
			g2.setColor(this.fillColor);
			g2.fill(outline);

			g2.setStroke(new BasicStroke(3));
			g2.draw(outline);

			if (!modern) return;
		}

		if (factory.showColor) {

			// The 0.5 offset and the width minus 1 keep the thin black stroke inside the clip: for
			// 15 pixels the box runs from 0.5 to 14.5.
			Shape outline = new Rectangle2D.Float(0.5f, 0.5f, width-1, height-1);
			g2.setColor(this.fillColor);
			g2.fill(outline);

			g2.setColor(Color.BLACK);
			g2.setStroke(new BasicStroke(0.5f));
			g2.draw(outline);

			if (!modern) return;
		}

		if (factory.showBar){

			// Draw the outline in color, properly stroked
			Shape outline = new Rectangle2D.Float(1.5f, 1.5f, width-3, height-3);
			g2.setColor(Color.WHITE);
			g2.fill(outline);


			g2.setColor(this.fillColor);
			g2.setStroke(new BasicStroke(3));
			g2.draw(outline);

			if (!modern) return;
		}

		// Draw outline with black to stand out against a white background
		Shape outline = new Rectangle2D.Float(0.5f, 0.5f, width-1, height-1);
		g2.setColor(Color.WHITE);
		g2.fill(outline);

		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(0.5f));
		g2.draw(outline);
	}

}
