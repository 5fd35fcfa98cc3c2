/*
 * Item listener that turns heap dumps on or off to match the monitor dialog's check box on every
 * state change.
 */
package com.quarelia.pub;

import com.quarelia.util.FileUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckBoxListener implements ItemListener {

	CheckBoxListener(MemoryMonitorDialog dialog) {
		this.dialog=dialog;
	}

	final MemoryMonitorDialog dialog;
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Reads the box's current selection rather than the event, so selecting and deselecting
		// both end here.
		FileUtil.setHeapDumpEnabled(dialog.checkBox.isSelected());
	}
	
}
