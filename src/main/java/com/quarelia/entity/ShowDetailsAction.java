/*
 * A BaseAction that, when fired, opens a new EntryEditPanel on the subject of its stored
 * ActionContext; owner is kept but never read.
 */
package com.quarelia.entity;

import com.quarelia.BaseAction;
import com.quarelia.ent.EntryEditPanel;
import com.quarelia.pub.ActionContext;

class ShowDetailsAction extends BaseAction {
	
	final ResourceManager owner;
	final ActionContext target;

	ShowDetailsAction(ResourceManager owner, final String name, final ActionContext target) {
		super(name);
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent e) {
		new EntryEditPanel().edit(target, target.getSubject());
	}

}
