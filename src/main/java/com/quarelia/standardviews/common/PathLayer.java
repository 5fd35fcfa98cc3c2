package com.quarelia.standardviews.common;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.SimplifiedPath;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

public class PathLayer extends AbstractChartShape
{
	/**
	 * The line path, simplified into shape2 by buildShape().
	 */
	GeneralPath path2;
	
	/**
	 * The simplified path, filled by drawSelection().
	 */
	Shape shape2;
	
	/**
	 * The bounding box of shape2.
	 */
	Rectangle2D.Float bounds3;
	
	/**
	 * Line segments turned into fill shapes by computeShape().
	 */
	ArrayList lines;
	
	/**
	 * Further line segments turned into fill shapes by computeShape().
	 */
	ArrayList extraLines;
	
	/**
	 * The view-coordinate shapes built from lines and extraLines.
	 */
	ArrayList fillShapes;
	
	float thickness;
	
	static float averageY(final Iterable<? extends Point2D> points)
	{
		float y = 0;
		int n = 0;
		final int[] guard = Guard.getGuard();
		for (final Point2D point : points)
		{
			y += Math.abs((float)point.getY());
			n++;
			if (guard != null) return y / n;
		}
		return y / n;
	}
	
	PathLayer(final MovingAverageArrowView chart)
	{
		super(chart);
	}
	
	@Override
	protected MovingAverageArrowView getChart()
	{
		return (MovingAverageArrowView)super.getChart();	
	}
	
	@Override
	protected boolean isHighlighted()
	{
		final MovingAverageArrowView chart = getChart();
		return chart.model.highlighting.contains(chart.model.getHighlightKey(), selection);
	}
	
	@Override
	protected void computeShape()
	{
		final int[] guard = Guard.getGuard();
		
		shape2 = null;
		super.computeShape();
		
		final MovingAverageArrowView chart = getChart();
		
		fillShapes = null;
		if (lines != null)
		{
			// Only the first shape gets the leading flag
			boolean first = true;
			for (final Iterator i = lines.iterator(); i.hasNext(); )
			{
				final Line2D.Float line = (Line2D.Float)i.next();
								
				// Transform to view coords and build the arrow shape
				final Shape shape = chart.arrowShape(chart.coordinates.toView(line), first);
				if (shape == null) continue;
				if (fillShapes == null) fillShapes = new ArrayList();
				fillShapes.add(shape);
				Rectangle2D.union(shape.getBounds2D(), bounds, bounds);
				first = false;
				
				if (guard != null) break;
			}
		}
		
		if (extraLines != null)
		{
			// Every extra shape but the last gets the flag
			for (final Iterator i = extraLines.iterator(); i.hasNext(); )
			{
				final Line2D.Float line = (Line2D.Float)i.next();
							
				// Transform to view coords and build the arrow shape
				final Shape shape = chart.arrowShape(chart.coordinates.toView(line), i.hasNext());
				if (shape == null) continue;
				if (fillShapes == null) fillShapes = new ArrayList();
				fillShapes.add(shape);
				Rectangle2D.union(shape.getBounds2D(), bounds, bounds);

				if (guard != null) break;
			}
		}
	}
	
	@Override
	protected void buildShape(final SimplifiedPath sink, final ArrayList scratch1) 
	{
		super.buildShape(sink, scratch1);
		
		if (path2 != null)
		{
			final MovingAverageArrowView chart = getChart();
			
			shape2 = new SimplifiedPath(path2, chart.coordinates.transform, scratch1).simplify(1f, scratch1, new ArrayList(100));
			bounds3 = ViewTransform.toRectangle2DFloat(shape2.getBounds2D());
		}
	}
	
	/**
	 * Does nothing if there is no fill color.
	 */
	void drawSelection(final Graphics2D g)
	{
		if (fillColor == null) return;
		
		final Rectangle clip = g .getClipBounds();
		if (clip != null && !clip.intersects(bounds3)) return;
		
		final MovingAverageArrowView chart = getChart();
		g.setColor(ColorUtil.scaleAlpha(fillColor, chart.arrowLength));
		g.fill(shape2);
	}
	
	@Override
	protected void paintOverlay(final Graphics2D g)
	{
		final int[] guard = Guard.getGuard();
		
		super.paintOverlay(g);
	
		if (fillShapes != null)
		{
			for (final Iterator i = fillShapes.iterator(); i.hasNext(); )
			{
				final Shape fillShape = (Shape)i.next();
								
				g.fill(fillShape);
				
				if (guard != null) break;
			}
		}
	}
}
