package com.quarelia.dm._legacy;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * The split of a block's settings panel: the settings above, the preview of
 * the block's data (or the message that stands for it) below.
 */
class BlockConfigSplitPane extends JSplitPane {

	final AbstractConfigPanel owner;

	BlockConfigSplitPane(AbstractConfigPanel owner) {
		super(JSplitPane.VERTICAL_SPLIT, true);
		this.owner = owner;
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(false);
		setResizeWeight(1.0);
	}
}
