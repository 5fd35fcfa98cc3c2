package com.quarelia.standardviews;

import java.awt.Component;

/** What a LaunchTask opens its change set from: the component over which the change set's column is opened. */
class Owner {

	final Component context;

	Owner(Component context) {
		this.context = context;
	}
}
