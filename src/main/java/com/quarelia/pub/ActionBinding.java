/*
 * Swing listener that, when fired, has its owning VersionMenu resolve a version from the stored
 * target and filter, then opens it through VersionMenu.openVersion under the stored label.
 */
package com.quarelia.pub;

import com.quarelia.MenuComponent;
import com.quarelia.DvrType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBinding
implements ActionListener {
	final DvrType target;
	final MenuComponent filter;
	final String label;
	final VersionMenu owner;

	ActionBinding(VersionMenu owner, DvrType target, MenuComponent filter, String label) {
		this.owner = owner;
		this.target = target;
		this.filter = filter;
		this.label = label;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The fourth argument is true only when a filter was supplied.
		VersionMenu.openVersion(this.owner.context, this.owner.resolveVersion(this.target, this.filter), true, this.filter != null, this.label, null);
	}
}
