/*
 * Draws a pie slice's decoration as a filled, outlined arrow. The constructor builds the arrow
 * once from the slice arc and the chart's pie bounds, then turns it to point along the slice's
 * middle angle; paint and getBounds7 reuse that cached outline.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrowShapes;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

public class ArcShape extends Decoration {

	public ArcShape(PieChartView chart, Shape shape, String label, Color color) {
		super(chart, shape, label, color);
		
		// Must be set before computeOutline runs, because computeOutline reads chart.pieBounds.
		this.chart = chart;
		
		computeOutline();
	}

	final PieChartView chart;
	
	private void computeOutline() {
		
		Rectangle rect = this.shape.getBounds();
		Rectangle rect2 = this.chart.pieBounds;
		
		// Create base arrow shape
		outline = ArrowShapes.createArrowShape((int)rect2.getCenterX(), rect.y, rect.height/2);
						
		// Rotate to center of slice
		Arc2D slice = (Arc2D)this.shape;
		// Arc angles run counterclockwise from three o'clock. A slice from 0 to 90 degrees has its
		// middle at 45, so the arrow turns 90 - 45 = 45 degrees about the pie centre.
		double angle = 90 - (slice.getAngleStart() + slice.getAngleExtent() / 2);
		outline = AffineTransform.getRotateInstance(angle * Math.PI / 180, rect2.getCenterX(), rect2.getCenterY()).createTransformedShape(outline);
	}

	protected Shape outline;
		
	@Override
	public void paint(Graphics2D g) {
		if (outline != null) {
			g.setColor(fill);
    		g.fill(outline); 
    		g.setColor(strongTint);
    		g.draw(outline);		
		}
	}
	
	@Override
	public Rectangle getBounds7() {
		return outline.getBounds();
	}
}
