/*
 * Composite element that owns an ItemRenderer made at construction; each paint pass draws the
 * renderer first, then the composite's layers, and attach and detach reach the renderer after the
 * composite.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class PanelElement extends CompositeView {

	public final ItemRenderer delegate;

	public PanelElement(AzaleaLayerRef ref) {
		super(ref);
		this.delegate = createDelegate();
	}

	/**
	 * Called from the constructor before subclass fields are initialized, so it must not rely on
	 * them.
	 */
	protected abstract ItemRenderer createDelegate();

	@Override
	public void paint(PaintPass pass, Graphics2D layer, Rectangle realClip, Rectangle expandedClip, ItemFilter query) {
		delegate.paint(pass, layer, realClip, expandedClip);
		super.paint(pass, layer, realClip, expandedClip, query);
	}

	@Override
	protected boolean hasOwnShape() {
		return true;
	}

	@Override
	public void onAttached() {
		super.onAttached();
		delegate.attach();
	}

	@Override
	public void onDetached() {
		super.onDetached();
		delegate.detach();
	}
}
