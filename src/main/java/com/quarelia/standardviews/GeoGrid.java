/*
 * Draws a map view's longitude and latitude grid in light grey. The grid's limits are first
 * clipped to the view's bounds, then each line is placed from its limit in whole steps, and the
 * resulting path, built in model units, is mapped through the view transform when drawn.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.StandardView2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * The longitude and latitude lines of a map view: a line every step degrees between the given limits, drawn
 * within the bounds of the view.
 */
class GeoGrid extends StandardView2<BaseTool>
{
	final BoundedView view;
	final float minX, maxX, stepX;
	final float minY, maxY, stepY;

	GeoGrid( final BaseTool tool, final BoundedView view, final float minX, final float maxX, final float stepX, final float minY, final float maxY, final float stepY )
	{
		super( tool, null );
		this.view = view;
		this.minX = minX;
		this.maxX = maxX;
		this.stepX = stepX;
		this.minY = minY;
		this.maxY = maxY;
		this.stepY = stepY;
	}

	@Override
	public void paint( final Graphics2D g )
	{
		final Rectangle2D.Float area = view.bounds;
		final float left = Math.max( minX, area.x );
		final float right = Math.min( maxX, area.x + area.width );
		final float top = Math.max( minY, area.y );
		final float bottom = Math.min( maxY, area.y + area.height );
		// Nothing is drawn when the limits and the view's bounds do not overlap.
		if ( left > right || top > bottom ) return;

		final GeneralPath lines = new GeneralPath();
		// Counting from minX rather than left keeps lines on the grid; for minX -180, stepX 30 and
		// visible x 10 to 100, lines fall at 30, 60 and 90. stepX must be above zero for this loop
		// to end.
		for ( float x = minX; x <= maxX; x += stepX )
		{
			if ( x < left || x > right ) continue;
			lines.moveTo( x, top );
			lines.lineTo( x, bottom );
		}
		for ( float y = minY; y <= maxY; y += stepY )
		{
			if ( y < top || y > bottom ) continue;
			lines.moveTo( left, y );
			lines.lineTo( right, y );
		}
		g.setColor( Color.lightGray );
		g.setStroke( new BasicStroke( 1 ) );
		g.draw( viewTransform.transformShape( lines ) );
	}
}
