/*
 * Scroll pane for a parameter editor whose minimum size is always its preferred size, so layouts
 * cannot shrink it below that.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

class OwnedSizedPanel extends ScrollPolicyPane {

	final ParameterEditorPanel owner;

	OwnedSizedPanel(final ParameterEditorPanel owner, final Component wrapped, final ScrollPolicy horz, final ScrollPolicy vert) {
		super(wrapped, horz, vert);
		this.owner = owner;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
