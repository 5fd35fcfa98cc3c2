package com.quarelia.standardviews.common.azalea;

/**
 * A component that shows a {@link DelayedVisibilityComponent} over itself while it is busy.
 */
public abstract class VisibilityHost extends ViewContainer {

	protected VisibilityHost(ContentOwner view) {
		super(view);
	}

	/** Whether the busy indicator should be shown now. */
	public abstract boolean isTipSuppressed();

	/** Whether the component is locked: busy, with the indicator shown over it. */
	public boolean isLocked() {
		return isTipSuppressed();
	}
}
