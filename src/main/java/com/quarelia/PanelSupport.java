package com.quarelia;

public class PanelSupport {

	/** Makes the panel ready to be left by one of its actions: the edits pending in its fields are committed. */
	public static void prepare(java.awt.Component panel) {
		EditCommitter.commit(panel);
	}
}
