/*
 * A value label for a nested group. Unless the plot has it collapsed, it anchors to the top of its
 * laid-out bounds and, before its normal painting, paints dividers, overlap highlights and its
 * descendants' stack connectors. When collapsed it falls back to the base class for anchoring and
 * shadow painting, reports itself as cached and paints nothing extra.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartHit;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.PaintPass;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public class NestedGroupView extends ChartValueLabel {

	public NestedGroupView(AzaleaLayerRef ref, int index, boolean deduce, boolean stacked) {
		super(ref, index, deduce, stacked);
	}

	@Override
	protected float getAnchorY() {
		if (getPlot().isCollapsed(this))
			return super.getAnchorY();
		
		// Use the top edge of the bounds.
		Rectangle bounds = LayoutPainter.computeBounds(this);
		// Bounds can be missing, in which case the default anchor is used.
		if (bounds == null)
			return super.getAnchorY();
		return bounds.y;
	}

	@Override
	public void paint(PaintPass pass, Graphics2D g, Rectangle unscaledClip, Rectangle containerBounds, ItemFilter cf) {
		paintForState(pass, g, unscaledClip, containerBounds);
		super.paint(pass, g, unscaledClip, containerBounds, cf);
	}

	/**
	 * Paints dividers and highlights, or the connectors of the children, depending on the pass.
	 */
	protected void paintForState(PaintPass pass, Graphics2D g, Rectangle unscaledClip, Rectangle containerBounds) {
		
		// The key is read before the collapse check but only steers the marker pass and the loop
		// in paintChildren.
		String currentKey = getCurrentKey();
		
		if (getPlot().isCollapsed(this))
			return;
		
		switch (pass) {
		
		case PAINT_HOT_REGION_MARKERS:
			if (!context.getSettings().isSimplified())
				LayoutPainter.paintDividers(this, getMeasures(), g, unscaledClip, containerBounds);
			LayoutPainter.paintOverlapHighlights(this, getMeasures(), g, unscaledClip, containerBounds);
			// With no current key the case falls through to PAINT_HOT_REGION, so connectors are
			// also painted in the marker pass; with a key set the pass ends after the highlights.
			if (currentKey != null)
				break;
			
		case PAINT_HOT_REGION:
			if (!getPlot().isActive(getUnit()))
				return;
			
			// Stacked measures get connectors only when this label is stacked; unstacked measures
			// get them only when values are visible.
			if ((getMeasures().isStacked() && stacked) || (!getMeasures().isStacked() && valuesVisible))
				paintChildren(g);
			break;
		}
	}

	/**
	 * Ensure the connectors of all descendant stack level views are painted
	 */
	private void paintChildren(Graphics2D g) {
		
		String currentKey = getCurrentKey();
		
		// With a current key every child is visited and nested groups only recurse; without one
		// the loop stops after the first child, which is recursed into and, if it is a
		// StackLevelView, has its connector drawn.
		for (ChartHit child : children.items()) {
			// Nested groups paint the connectors of their own children
			if (child instanceof NestedGroupView) {
				NestedGroupView childVL = (NestedGroupView) child;
				childVL.paintChildren(g);
				if (currentKey != null)
					continue;
			}
			
			if (child instanceof StackLevelView) {
				StackLevelView stackView = (StackLevelView) child;
				stackView.paintConnector(g);
			}
			
			if (currentKey == null)
				break;
		}
	}

	/**
	 * Uses the default painting when collapsed, otherwise paints only if visible.
	 */
	@Override
	protected boolean tryPaintShadow(Graphics2D g, Rectangle unscaledClip, Rectangle containerBounds) {
		
		if (getPlot().isCollapsed(this))
			return super.tryPaintShadow(g, unscaledClip, containerBounds);
		
		// The boolean from LayoutPainter is passed straight back as this method's result.
		return LayoutPainter.paintIfVisible(this, getMeasures(), g, unscaledClip, containerBounds);
	}

	@Override
	protected boolean isCached() {
		// A collapsed group is always reported as cached, whatever the base class says.
		if (getPlot().isCollapsed(this))
			return true;
		return super.isCached();
	}

}
