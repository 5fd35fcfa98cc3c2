package com.quarelia.standardviews.common.azalea;

/**
 * A component that holds a view's content (see {@link VisibilityHost}): when one of its ancestors is moved or resized,
 * the view runs the update that waits for its layout ({@link AncestorBoundsListener}).
 */
public abstract class ViewContainer extends OverlayOwner {

	/** The view that holds this component. */
	public final ContentOwner view;

	protected ViewContainer(ContentOwner view) {
		super(view);
		this.view = view;
	}
}
