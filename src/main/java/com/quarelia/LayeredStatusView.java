package com.quarelia;

import javax.swing.JLayeredPane;

public class LayeredStatusView {

	/** The layered pane of the field: its caption, with the editor above it while editing. */
	static JLayeredPane getLayers(SnapshotTabField field) {
		return field.layeredPane;
	}

	/** As {@link #getLayers(SnapshotTabField)}. */
	static JLayeredPane getLayersOf(SnapshotTabField field) {
		return field.layeredPane;
	}

	/** As {@link #getLayers(SnapshotTabField)}. */
	static JLayeredPane getLayersFrom(SnapshotTabField field) {
		return field.layeredPane;
	}
}
