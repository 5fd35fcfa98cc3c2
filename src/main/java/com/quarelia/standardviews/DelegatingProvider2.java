/*
 * Ignores the key and the layout model, and returns the owner FilterOperator's session view for
 * every panel request.
 */
package com.quarelia.standardviews;

class DelegatingProvider2 extends com.quarelia.pub.ViewFactory2 {
	 final FilterOperator owner;

	DelegatingProvider2(final FilterOperator owner) {
		this.owner = owner;
	}

	@Override
	public com.quarelia.pub.SessionView createPanel(final String key,
			final int layoutModel) {
		return owner.getSessionView();
	}
}
