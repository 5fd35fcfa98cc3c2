/*
 * Paints a colour swatch icon whose look the owner's showText, showIcon and showColour flags
 * choose. With showText it draws the cached ShapeIcon for m_id, otherwise a rectangle, as a colour
 * fill, a colour-stroked white, a black-outlined colour or a plain white-and-black outline.
 * ToolbarActions.getKey() decides whether the first matching variant ends the painting.
 */
package com.quarelia.standardviews.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

class OutlinedBoxPainter extends ColorSwatchView {

	String m_id;
	final LabelledView owner;

	public OutlinedBoxPainter(LabelledView owner, Color color, String id, String name) {
		super(owner, color, name);
		this.owner = owner;
		m_id = id;


	}

	@Override
	protected void paintIcon(Graphics2D g2, int width, int height) {
		String toolbarKey = ToolbarActions.getKey();

		if (owner.showText) {

			ShapeIcon icon = owner.cache.lookup(m_id);
			// A missing cache entry leaves the icon blank, and the rectangle branches are skipped
			// as well.
			if (icon == null)
				return;

			if (owner.showIcon && owner.showColour) {
				icon.setFillPaint(this.fillColor);
				icon.setStrokePaint(this.fillColor);
				icon.setSize(11);

				g2.setStroke(new BasicStroke(3));
				icon.paintAt(g2,2,2);


				// With a null key no branch returns, so each later variant paints over this one,
				// down to the rectangle forms after the showText block.
				if (toolbarKey != null) return;
			}

			if (owner.showColour) {

				icon.setFillPaint(this.fillColor);
				icon.setStrokePaint(Color.BLACK);
				g2.setStroke(new BasicStroke(0.5f));
				icon.setSize(13);
				icon.paintAt(g2,1,1);

				if (toolbarKey != null) return;
			}

			if (owner.showIcon){

				icon.setFillPaint(Color.WHITE);
				icon.setStrokePaint(this.fillColor);
				icon.setSize(11);
				g2.setStroke(new BasicStroke(3));
				icon.paintAt(g2,2,2);

				if (toolbarKey != null) return;
			}

			icon.setFillPaint(Color.WHITE);
			icon.setStrokePaint(Color.BLACK);
			g2.setStroke(new BasicStroke(0.5f));
			icon.setSize(13);
			icon.paintAt(g2,1,1);

			if (toolbarKey != null) return;

		}

		if (owner.showIcon && owner.showColour) {
			// With 15-pixel sides, the 3-wide stroke centred on this 12-pixel box at 1.5 spans 0
			// to 15.
			Shape outline = new Rectangle2D.Float(1.5f, 1.5f, width-3, height-3);
			g2.setColor(this.fillColor);
			g2.fill(outline);

			g2.setStroke(new BasicStroke(3));
			// No colour is set before draw, so the thick border uses fillColor, left over from the
			// fill.
			g2.draw(outline);

			if (toolbarKey != null) return;
		}

		if (owner.showColour) {

			Shape outline = new Rectangle2D.Float(0.5f, 0.5f, width-1, height-1);
			g2.setColor(this.fillColor);
			g2.fill(outline);

			g2.setColor(Color.BLACK);
			g2.setStroke(new BasicStroke(0.5f));
			g2.draw(outline);

			if (toolbarKey != null) return;
		}

		if (owner.showIcon){

			// Draw the outline in color, properly stroked
			Shape outline = new Rectangle2D.Float(1.5f, 1.5f, width-3, height-3);
			g2.setColor(Color.WHITE);
			g2.fill(outline);


			g2.setColor(this.fillColor);
			g2.setStroke(new BasicStroke(3));
			g2.draw(outline);

			if (toolbarKey != null) return;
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
