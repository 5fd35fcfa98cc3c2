/*
 * A composite view that can carry an extra ItemRenderer. The renderer is created once in the
 * constructor when asked for, painted before the children on every pass, and attached and detached
 * together with the view.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.ItemFilter;
import com.quarelia.standardviews.common.azalea.ItemRenderer;
import com.quarelia.standardviews.common.azalea.PaintPass;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public abstract class DecoratedView extends CompositeView {

	/**
	 * Null when the view was built without a fill indicator; every use below checks for that.
	 */
	public final ItemRenderer helper;

	/**
	 * Called from the DecoratedView constructor, so it runs before the subclass's field
	 * initialisers and constructor body; an implementation cannot rely on its own fields here.
	 */
	protected abstract ItemRenderer createHelper();
	
	public DecoratedView(AzaleaLayerRef ref, boolean addFillIndicator) {
		super(ref);
		
		if (addFillIndicator)
			helper = createHelper();
		else
			helper = null;
	}

	@Override
	public void paint(PaintPass pass, Graphics2D g, Rectangle unscaledClip, Rectangle containerBounds, ItemFilter cf) {
		if (helper != null)
			helper.paint(pass, g, unscaledClip, containerBounds);
		super.paint(pass, g, unscaledClip, containerBounds, cf);
	}

	@Override
	protected boolean hasOwnShape() {
		return true;
	}

	@Override
	public void onAttached() {
		super.onAttached();
		if (helper != null)
			helper.attach();
	}

	@Override
	public void onDetached() {
		super.onDetached();
		if (helper != null)
			helper.detach();
	}

}
