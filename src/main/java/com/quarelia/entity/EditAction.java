/*
 * A BaseAction that, when fired, passes its stored ActionContext to EntLaunchHandler.editAction;
 * the owner field is kept but never read here.
 */
package com.quarelia.entity;

import com.quarelia.BaseAction;
import com.quarelia.pub.ActionContext;

class EditAction extends BaseAction {
	
	final ResourceManager owner;
	final ActionContext target;

	EditAction(ResourceManager owner, final String name, final ActionContext target) {
		super(name);
		this.owner = owner;
		this.target = target;
	}
	
	@Override
	public void actionPerformed(final java.awt.event.ActionEvent e) {
		EntLaunchHandler.editAction(target);
	}

}
