package com.quarelia.pub;

import com.quarelia.PrimaryView;
import com.quarelia.SecondaryView;

/**
 * The context of a workspace, which it gives as its primary view: the secondary view of its
 * session, under which the workspace's options are kept. Two contexts of the same view are the
 * same context.
 */
public class PropertyNode extends PrimaryView {

	private final SecondaryView baseView;

	public PropertyNode(final SecondaryView baseView) {
		this.baseView = baseView;
	}

	/** The secondary view that this context stands for. */
	public SecondaryView getBaseView() {
		return this.baseView;
	}

	@Override
	public boolean equals(final Object other) {
		return other instanceof PropertyNode && ((PropertyNode) other).baseView == this.baseView;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this.baseView);
	}
}
