package com.quarelia.util;

import java.awt.Component;

/**
 * The owner of a {@link ConfirmAction}: the component whose window the action's confirmation is shown over.
 */
class DataQuery {

	final Component source;

	DataQuery(Component source) {
		this.source = source;
	}
}
