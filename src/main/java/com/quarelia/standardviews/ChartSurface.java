/*
 * Declares what a chart surface must provide: layout for a given size and mode, painting of
 * background, content and overlay to a Graphics, image creation, and hit-testing of items, labels
 * and bounds at points or within rectangles. It extends ShapeSource, so an implementer also
 * supplies shapes. Selection state is set and read through a SelectionState pair, and items to
 * draw are handed over as a ChartItem array.
 */
package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.List;

import javax.swing.border.Border;

import com.quarelia.ShapeSource;

public interface ChartSurface extends ShapeSource
{
	
	public abstract int getSeriesIndex( int itemIndex );

	/**
	 * The four count methods each take one Rectangle, so a caller can ask about series, points,
	 * labels and items for the same region.
	 */
	public abstract int countSeriesIn( Rectangle bounds );

	public abstract int countPointsIn( Rectangle bounds );

	public abstract int countLabelsIn( Rectangle bounds );

	public abstract int countItemsIn( Rectangle bounds );

	public abstract void layoutAt( Dimension size, int mode, ItemSelection itemSelection, boolean isMaximized );

	/**
	 * Returns Object, so a caller must cast to whatever image type the implementer builds; the
	 * zoomFactor and WeightedValue pair here also appears in getValueAt.
	 */
	public abstract Object createImage( Dimension size, int width, int height, double zoomFactor, WeightedValue timer, ItemSelection itemSelection, boolean antialiasing, boolean paintActualSize, boolean useRendering, Color backgroundColor );

	public abstract void prepareLayout( Dimension size, int mode, ItemSelection itemSelection );

	public abstract void paintTo( Graphics g );

	public abstract void setSelection( SelectionState panel );

	public abstract SelectionState getSelection();

	public abstract boolean overlaps( Shape shape1, Shape shape2 );

	public abstract boolean containsPoint( Point pt );

	public abstract boolean isSelectable( ChartItem item );

	public abstract Rectangle getLabelBounds( Rectangle bounds, Object some );

	/**
	 * Takes a rectangle and returns a plain Object, unlike getItemAtPoint, which takes a point and
	 * returns a ChartItem.
	 */
	public abstract Object getItemAt( Rectangle bounds );

	public abstract ChartItem getItemAtPoint( Point point );

	public abstract boolean supportsType( Class type );

	public abstract LabelRenderer getRenderer();

	public abstract boolean isInteractive();

	public abstract void setItems( ChartItem[] itemsToRender );

	public abstract void paintOverlay( Graphics g );

	public abstract void paintBackground( Graphics g );

	public abstract boolean isAnimated();

	public abstract Border getBorder();

	public abstract Shape getClipShape();

	public abstract Shape getShape( boolean evenIfInvisible );

	public abstract boolean hasLegend();

	public abstract Object getValueAt( int x, int y, double zoomFactor, WeightedValue timer );

	public abstract boolean isReady();

	public abstract ToggleItem[] getAxes();

	/**
	 * Uses the raw List type, so the compiler checks no element types on the way in or out.
	 */
	public abstract List filterItems( List items );

	public abstract Rectangle getBoundsAt( Point point );
	
	public abstract boolean isEmpty();
	
	public abstract void setEnabled( boolean enabled );
	
	public abstract boolean hasData();
	
}
