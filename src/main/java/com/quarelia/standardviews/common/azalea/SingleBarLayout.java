package com.quarelia.standardviews.common.azalea;

import com.quarelia.Term;

/**
 * A layout which lays out viewTypes in a single bar 
 * (that is, all viewTypes are laid out in the same space)
 */
public class SingleBarLayout extends LayoutBox {

	public SingleBarLayout(ItemChain chain, String label) {
		super(chain, label);
		this.setPadding(InsetsLayout.DEFAULT);
	}

	@Override protected int getSizeFor(Attribute2 columns) {
		return 1;
	}
	
	@Override protected final int getSlotCount() {
		return 1;
	}
	
	@Override protected final AzaleaLayerRef buildContext(CompositeView view, int index) {
		Term viewTerm = view.measureBinding;
		return new AzaleaLayerRef(this, view, index, 1, viewTerm);
	}
}
