/*
 * A named action that, when performed, shows information about its target context through ItemMenu
 * and then runs that same context through ActionManager.
 */
package com.quarelia.entity;

import com.quarelia.BaseAction;
import com.quarelia.ItemMenu;
import com.quarelia.ent.actions.ActionManager;
import com.quarelia.pub.ActionContext;

import java.awt.event.ActionEvent;

class ActionBase extends BaseAction {
	
	final ActionContext target;
	final ResourceManager owner;
	
	
	ActionBase(ResourceManager owner, String name, ActionContext target) {
		super(name);
		this.owner = owner;
		this.target = target;
		initialize();
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ItemMenu.showInfo(target);
		ActionManager.run(target);
	}
	
	
}
