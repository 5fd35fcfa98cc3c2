package com.quarelia.dm._legacy;

import java.awt.Component;

/**
 * An editor laid out in two sides, whose panel (SyncedHeightPanel) is as tall as the taller side.
 */
class EditorPanel {

	/** The left side of the editor; none until set. */
	Component leftComponent;

	/** The right side of the editor; none until set. */
	Component rightComponent;
}
