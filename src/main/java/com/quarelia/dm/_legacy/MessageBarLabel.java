package com.quarelia.dm._legacy;

import com.quarelia.MessageLabel;

/** The message bar of a {@link DataPanel}: the label at its lower right that tells what the model lacks. */
class MessageBarLabel extends MessageLabel {

	final DataPanel panel;

	MessageBarLabel(DataPanel panel) {
		this.panel = panel;
	}
}
