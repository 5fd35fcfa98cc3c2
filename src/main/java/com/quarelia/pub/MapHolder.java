package com.quarelia.pub;

import javax.swing.JComponent;

/**
 * The strip that the desktop layout places above the view, with its hidden state: a hidden strip keeps its place
 * at no height.
 */
public class MapHolder {

	public final JComponent component;

	boolean hidden;

	MapHolder(JComponent component) {
		this.component = component;
	}

	public boolean isHidden() {
		return hidden;
	}
}
