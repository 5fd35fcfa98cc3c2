package com.quarelia.standardviews;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Iterator;
import java.util.List;

import javax.swing.border.Border;

import com.quarelia.AbstractVisualNode;

/**
 * The mode in which a {@link StandardViewPanel2} lays out, paints and hit-tests its items;
 * {@link AbstractItemLayer} holds the common part of each mode.
 */
public interface ChartView2 {

	public void setSelection(StandardViewPanel2 selection);

	public StandardViewPanel2 getSelection();

	public void layoutAt(Dimension viewSize, int layoutMode, ItemSelection range, boolean isLayoutOnResize);

	public void prepareLayout(Dimension viewSize, int layoutMode, ItemSelection range);

	public void setItems(Measure2 items[]);

	public void paintTo(Graphics g);

	public void paintOverlay(Graphics g);

	public void paintBackground(Graphics g);

	public boolean overlaps(Shape selectBounds, Shape viewBounds);

	public boolean containsPoint(Point point);

	public boolean isSelectable(Measure2 item);

	public Measure2 getItemAtPoint(Point point);

	public Rectangle getLabelBounds(Rectangle labelBounds, Object object);

	public Object getItemAt(Rectangle r);

	public Shape getClipShape();

	public Shape getShape(boolean isTransformed);

	public boolean supportsType(Class clazz);

	public LabelRenderer getRenderer();

	public boolean isInteractive();

	public int countLabelsIn(Rectangle r);

	public int countItemsIn(Rectangle r);

	public int countSeriesIn(Rectangle r);

	public int countPointsIn(Rectangle r);

	public int getSeriesIndex(int x);

	public boolean isAnimated();

	public Border getBorder();

	public boolean hasLegend();

	public boolean isReady();

	public ToggleItem[] getAxes();

	public Object getValueAt(int x, int y, double azimuth, WeightedValue fontSize);

	public Object createImage(Dimension size, int x0, int x, double offset, WeightedValue value, ItemSelection selection, boolean visible, boolean hover, boolean dim, Color color);

	public List filterItems(List list);

	public Shape computeShape(Point p0, Point p1, Rectangle bounds);

	public Rectangle getBoundsRect();

	public Rectangle getBoundsAt(Point point);

	public void update();

	public boolean isEmpty();

	public void setEnabled(boolean isEnabled);

	public boolean hasData();

	/**
	 * The bounds of the layer's selected items, one rectangle for each run of neighbouring selected items, in the
	 * given list (cleared first) or, where that is null, in a new one; the view's selection labels stand on them.
	 */
	public List collectRects(List buffer);

	/** Whether the layer's tooltips are locked on (the view menu's lock item). */
	public boolean isTooltips();

	/** Locks the layer's tooltips on or lets them go. */
	public void setTooltipsEnabled(boolean enabled);

	/** The cells that the layer paints over its items: its axes (labels and ranges), as they stand after a selection. */
	public default ToggleItem[] getCells() {
		return getAxes();
	}

	/** Whether the layer shows a value range whose scale the user can pick: it has axes. */
	public default boolean supportsRange() {
		ToggleItem[] axes = getAxes();
		return axes != null && axes.length > 0;
	}

	/** Selects the item where the layer lets it be selected; true where that changed the selection. */
	public default boolean selectItem(Measure2 item) {
		if (item == null || !isSelectable(item) || item.isActive()) {
			return false;
		}
		item.setActive(true);
		return true;
	}

	/** Selects the item at the point (see {@link #selectItem(Measure2)}); true where that changed the selection. */
	public default boolean selectAt(Point point) {
		return selectItem(getItemAtPoint(point));
	}

	/**
	 * The range measure among the items of the shown panel's data set that stands on the given value node, or null
	 * where none does (the caller then builds one over the data set).
	 */
	public default Measure2 findMeasure(AbstractVisualNode node) {
		StandardViewPanel2 panel = getSelection();
		if (panel == null || node == null || panel.getDataSet() == null) {
			return null;
		}
		for (Iterator iter = panel.getDataSet().itemIterator(); iter.hasNext(); ) {
			Measure2 item = (Measure2) iter.next();
			if ((item instanceof NumericRange || item instanceof LongRange) && item.owner != null && item.owner.getCurrentValueSource() == node) {
				return item;
			}
		}
		return null;
	}
}
