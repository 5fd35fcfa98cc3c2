/*
 * Reacts to query-mode combo changes: a selected index of 0 or below disables the shared value
 * editor and marks its binding required, while any later index enables it and clears required.
 */
package com.quarelia.ent.omniserver.security.folder.ldap.xml;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener implements ItemListener {
	final QueryModeEditor owner;

	ComboSelectionListener(QueryModeEditor qme) {
		this.owner = qme;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// Nothing happens until MechanismFieldEditor has published the editor, so earlier events
		// are ignored.
		if(owner.mechanism.valueEditor != null) {
			boolean enabled = owner.mechanism.queryMode.getSelectedIndex() > 0;
			owner.mechanism.valueEditor.setEnabled(enabled);
			if(owner.mechanism.valueBinding != null)
				owner.mechanism.valueBinding.required = !enabled;
		}
	}
}
