package com.quarelia.pub;

import com.quarelia.DebugFlags;
import com.quarelia.ModeToggleButton;

import javax.swing.JComponent;

class ComponentClassResolver extends ModeToggleButton {

	final ListSelectionPanel owner;

	ComponentClassResolver(ListSelectionPanel owner, DebugFlags db) {
		super(db);
		this.owner = owner;
	}

	@Override
	protected Class resolveClass(JComponent c) {
		return owner.editor.factory.getClassAt(((TagRowPanel) c).index);
	}

};
