/*
 * Lays out the tag boxes found in the view's subtree with a TagCloudLayout picked from the chart's
 * tag options. relayout records the bounds that the layouts are given, so it must run before
 * update(true). update(true) gathers each box's outline, feeds them to a LayoutDataSet, builds the
 * layout and starts it. update(false) finishes and drops the running layout. Hit testing picks the
 * smallest box under the pixel.
 */
package com.quarelia.standardviews;

import com.quarelia.util.IntRectangle;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ColorSource;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.ContentPane;
import com.quarelia.standardviews.common.azalea.OverlayLabelView;
import com.quarelia.standardviews.common.azalea.AzaleaScale;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class ItemLayoutView extends OverlayLabelView  {

	/**
	 * Set by the first createLayout and never reset here, so a layout is built at most once per
	 * view, even after clearLayout.
	 */
	private boolean initialized = false;
	
	private TagCloudLayout layout2;

	/**
	 * The last bounds given to relayout; this is null until the first relayout, and every layout
	 * is constructed with it.
	 */
	private Rectangle bounds6;

	private LayoutDataSet dataSet;

	/** The pane of the chart's window that the tags are painted on: set when the view is attached to the chart. */
	ContentPane canvas;
	
	public ItemLayoutView(VisualisationView plot, AzaleaLayerRef layerRef, ColorSource colorSource) {
		super(layerRef, colorSource);
		
	}

	@Override
	public void relayout(IntRectangle before, IntRectangle after) {
		super.relayout(before, after);
		bounds6 = after.toRectangle();
	}

	public void update(boolean relayout) {
		if (relayout) {
			createLayout();
		} else {
			clearLayout();
		}
	}

	private void createLayout() {

		if (initialized) {
			return;
		}
		
		initialized = true;

		// Boxes come in depth-first child order, and that order is kept in the outline list that
		// both the data set and the layout receive.
		List<StackBoxView> items = collectItems(this);
		ArrayList<ShapeLayout> items2 = new ArrayList<ShapeLayout>(items.size());
		for (StackBoxView b : items) {
			ShapeLayout b2 = b.outline;
			items2.add(b2);
		}
		// The data set is built before the layout, so getDataSet returns null until update(true)
		// has run once.
		dataSet = new LayoutDataSet(this);
		dataSet.layoutItems(items2);

		VisualisationView plot = getPlot();
		TagOptions layoutOptions = (TagOptions) getChart().tagOptions.copy();
		WeightedCache sizeBy = getPlot().getSizeBy();
		// RANDOM and CLUSTERED both shrink to fit, differing only in placement; COLUMN and ROW
		// share the sorted layout. Any other value throws, with the layout name appended to
		// errorPrefix.
		switch (layoutOptions.styleOptions.layout) {
		case RANDOM:
			layout2 = new ShrinkToFitLayout(items2, plot, this, bounds6, sizeBy, Placement.randomPlacement);
			break;
		case COLUMN:
		case ROW:
			layout2 = new SortedTagLayout(items2, plot, this, bounds6, sizeBy);
			break;
		case CLUSTERED:
			layout2 = new ShrinkToFitLayout(items2, plot, this, bounds6, sizeBy, Placement.defaultPlacement);
			break;
		default:
			throw new IllegalArgumentException(errorPrefix + layoutOptions.styleOptions.layout);
		}

		layout2.start();
	}

	@Override
	public void onAttached() {
		super.onAttached();
		canvas = context.getWindow().canvas;
	}

	/** The plot whose caches the tags are sized, faded and coloured by. */
	VisualisationView getSettings() {
		return getPlot();
	}

	/** The root item of the chart's data: the one that stands for all its rows. */
	Attribute2 getRoot() {
		return context.dataSet.owner.rootItem;
	}

	LayoutDataSet getDataSet() {
		return dataSet;
	}
	
	void clearLayout() {
		// The reference is dropped after finish, so a second call does nothing.
		if (layout2 != null) {
			layout2.finish();
			layout2 = null;
		}
	}

	/**
	 * The search is recursive and depth-first. A StackBoxView is collected without looking into
	 * its own children, because it is checked before CompositeView.
	 */
	private List<StackBoxView> collectItems(CompositeView node) {
		ArrayList<StackBoxView> result = new ArrayList<StackBoxView>();
		for (int childIndex = 0; childIndex < node.children.size(); childIndex++) {
			ChartHit child = node.children.getItem(childIndex);
			if (child instanceof StackBoxView) {
				result.add((StackBoxView)child);
			}
			else if (child instanceof CompositeView) {
				List<StackBoxView> result2 = collectItems((CompositeView)child);
				result.addAll(result2);
			}
		}
		return result;
	}

	@Override
	public VisualisationView getPlot() {
		return (VisualisationView)super.getPlot();
	}

	@Override
	protected ChartHit hitTest(Point2D.Float world, Point2D.Float pixel, int layerIndex, AzaleaScale scale) {

		// The boxes are gathered afresh on every hit test and matched by pixel, not world,
		// coordinates. Boxes with no shape yet are skipped. The box with the smallest bounds
		// height wins, ties keep the first found, and the result is null when nothing contains the
		// pixel.
		StackBoxView box2 = null;
		int minSize = Integer.MAX_VALUE;

		List<StackBoxView> items = collectItems(this);
		for (StackBoxView b : items) {
			if (b.outline.getShape() == null) {
				continue;
			}
			Rectangle r = b.outline.getShape().getBounds();
			if (r.contains(pixel)) {
				if (r.height < minSize) {
					box2 = b;
					minSize = r.height;
				}
			}
		}
		return box2;	
	}
	private static String[] strings136;
	private static final String errorPrefix;
	public static void setStrings(String[] strings) {
		strings136 = strings;
	}
	public static String[] getStrings() {
		return strings136;
	}
	static {
		char[] z;
		int c0;
		if (getStrings() != null)
			setStrings(new String[2]);
		z = "".toCharArray();
		for (c0 = 0; c0 < z.length; z[c0] ^= 121 ^ "bp=?2U5".charAt(c0 % 7), c0++);
		// Built once at class load; it prefixes the message of the unknown-layout exception.
		errorPrefix = (new String(z)).intern();
	}
}
