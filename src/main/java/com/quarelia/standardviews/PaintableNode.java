/*
 * Chart node that owns an optional ItemRenderer, created at construction, and forwards painting
 * and attach/detach events to it. The renderer paints before the superclass paint, so anything the
 * superclass draws lands on top.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PaintPass;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class PaintableNode extends StackLevelNode {

	/**
	 * Null when constructed with the flag false; every use checks for null.
	 */
	public final ItemRenderer painter;
	
	public PaintableNode(AzaleaLayerRef layerRef, int unitIndex, double portion, PaintableNode parent) {
		this(layerRef, unitIndex, portion, parent, true);
	}
	
	/**
	 * createPainter runs inside this constructor, before subclass field initializers, so an
	 * override cannot rely on its own fields yet.
	 */
	public PaintableNode(AzaleaLayerRef layerRef, int unitIndex, double portion, PaintableNode parent , boolean noCraoreTypeData) {
		super(layerRef, unitIndex, portion, parent);
		if (noCraoreTypeData) {
			this.painter = createPainter();
		}
		else {
			this.painter = null;
		}
	}
		
	protected abstract ItemRenderer createPainter();
	
	@Override
	public void paint(PaintPass pass, Graphics2D g, Rectangle clip, Rectangle inflatedClip, ItemFilter keys) {
		
		if (painter != null) {
			painter.paint(pass, g, clip, inflatedClip);
		}
		
		super.paint(pass, g, clip, inflatedClip, keys);
	}
	
	@Override
	protected boolean hasOwnShape() {
		return true;
	}
	
	@Override
	public void onAttached() {
		// The superclass is attached and detached before the renderer in both directions.
		super.onAttached();
		if (painter != null) {
			painter.onAttached();
		}
	}

	@Override
	public void onDetached() {
		super.onDetached();
		if (painter != null) {
			painter.onDetached();
		}
	}
	
}
