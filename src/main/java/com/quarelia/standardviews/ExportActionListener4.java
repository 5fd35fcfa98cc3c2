/*
 * On an action event, saves the captured selection under the controller's session and view key,
 * and can also record the current name setting, all while holding the session's update lock.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.XmlElementList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ExportActionListener4
implements ActionListener {
	
	final ViewController controller;
	final ArrayList selection;
	final boolean notifyEnabled;
	
	ExportActionListener4(ViewController controller, ArrayList selection, boolean notifyEnabled) {
		this.controller = controller;
		this.selection = selection;
		this.notifyEnabled = notifyEnabled;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The finally block releases the lock even if a store call throws.
		this.controller.config.getSession().getUpdateLock().acquire();
		try {
			XmlElementList list = new XmlElementList();
			list.addAll(this.selection);
			StandardViewPanel3.selectionStore.store(this.controller.config.getSession(), this.controller.config.getViewKey(), list);
			// The name value is stored only when the listener was built with notifyEnabled set to
			// true.
			if (this.notifyEnabled) {
				StandardViewPanel3.valueStore.put(this.controller.config.getSession(), this.controller.config.getViewKey(), this.controller.config.getSettings().nameSetting.getValue());
			}
		} finally {
			this.controller.config.getSession().getUpdateLock().release();
		}
	}
}
