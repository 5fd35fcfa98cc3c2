package com.quarelia.dm._legacy;

import com.quarelia.util.Messages;

/**
 * Texts of a block's title row that are shown without a lookup of their own (see {@link DatasetRowPanel}).
 */
final class ConnectorTexts {

	/** The tooltip of the button that runs a block that waits for the user. */
	static final String boltTooltip = Messages.get("connector.boltTooltip");

	private ConnectorTexts() {
	}
}
