/*
 * Toggle button whose class lookup for a row component goes through the owner's project, using the
 * row's index as the position.
 */
package com.quarelia.pub;

import com.quarelia.ModeToggleButton;
import com.quarelia.WrapperPane;

import javax.swing.JComponent;

class ComponentClassResolver extends ModeToggleButton {

	final ListSelectionPanel owner;

	ComponentClassResolver(ListSelectionPanel owner, WrapperPane db) {
		super(db);
		this.owner = owner;
	}

	@Override
	protected Class resolveClass(JComponent c) {
		// Any component that is not a TagRowPanel fails here with a ClassCastException.
		return owner.single.project.getClassAt(((TagRowPanel) c).index);
	}

};
