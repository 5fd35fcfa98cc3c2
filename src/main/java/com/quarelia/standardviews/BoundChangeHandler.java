package com.quarelia.standardviews;

import com.quarelia.ChangeHandler;
import com.quarelia.ModelBinder;
import com.quarelia.pub.DelegatingView;

/**
 * A change handler that a view binds to its model while it is attached: the
 * view calls {@link #attach(DelegatingView)} when it is attached and
 * {@link #detach()} when it is disposed.
 */
abstract class BoundChangeHandler implements ChangeHandler {

	private ModelBinder binder;

	/**
	 * Delivers the change events of the view's model to this handler for as
	 * long as the view lives.
	 */
	void attach(final DelegatingView view) {
		detach();
		binder = new ModelBinder(this, view.getModel(), true, view);
	}

	/**
	 * Stops the delivery of the change events.
	 */
	void detach() {
		if (binder != null) {
			binder.unbind();
			binder = null;
		}
	}
}
