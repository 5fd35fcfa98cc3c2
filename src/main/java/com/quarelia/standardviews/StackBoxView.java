/*
 * A panel element whose outline is a ShapeLayout built from its unit. That outline supplies both
 * its bounds shape and its hit area, while getShape reports none. The fill colour comes from
 * walking up to the enclosing ItemLayoutView and asking that view's data set for the outline's
 * colour. Painting is handed to a PathFillRenderer.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PanelElement;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;

public class StackBoxView extends PanelElement {
	public StackBoxView(AzaleaLayerRef layerRef) {
		super(layerRef);

		outline = new ShapeLayout(getUnit());
	}
	public final ShapeLayout outline;

	@Override
	public VisualisationView getPlot() {
		return (VisualisationView) parent.getPlot();
	}

	/**
	 * Assumes an ItemLayoutView ancestor exists: if the chain of parents runs out first, parent
	 * becomes null and the loop throws a NullPointerException.
	 */
	public ItemLayoutView findParentView() {
		// Climb up the parents until we reach the item layout:
		ChartHit parent = this.parent;
		while (! (parent instanceof ItemLayoutView)) {
			parent = parent.parent;
		}
		return (ItemLayoutView) parent;
	}

	public Color getFillColor() {
		ItemLayoutView ec = findParentView();
		return ec.getDataSet().colourFor(outline);
	}

	@Override
	protected ItemRenderer createDelegate() {
		return new PathFillRenderer(this);
	}

	@Override
    protected void addChildrenTo(Rectangle hc, Rectangle hr, ArrayList<ChartHit> hits) {
		// The element is added only when its outline exists and meets the hit rectangle hc; hr is
		// not consulted.
		Shape su = outline.getShape();
		if (su == null) return;
		if (!su.intersects(hc)) return;
		hits.add(this);
	}

	/**
	 * No own shape is reported; bounds and hits go through the outline instead.
	 */
	@Override
	public Shape getShape() {
		return null;
	}

	@Override
	protected Shape getBoundsShape() {
		return outline.getShape();
	}

	@Override
	public String getValueText() {
		return getLabel(false);
	}
}
