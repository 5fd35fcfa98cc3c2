/*
 * Turns a checkbox's item events into a Boolean show-excluded setting for the stored owner and
 * key, and passes SearchFormUpdater.stateBase along with it.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxListener implements ItemListener {

	final DeviceRef owner;final ReportContext key;

	CheckboxListener(DeviceRef owner, ReportContext key) { this.owner=owner; this.key=key; }
	
	@Override
	public void itemStateChanged(ItemEvent e) { 
		int state = e.getStateChange();
		 // Only SELECTED gives true; a DESELECTED change gives false.
		 boolean f=state == ItemEvent.SELECTED;
		 SettingsHelper.setShowExcluded(owner, key, Boolean.valueOf(f), SearchFormUpdater.stateBase);
	}

}
