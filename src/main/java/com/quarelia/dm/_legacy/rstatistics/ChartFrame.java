/*
 * File chooser that, each time its state is saved, runs the base save first and then copies the
 * chosen value into the owning picker's lookup field.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.FileChooser;
import com.quarelia.FileChooserMode2;

class ChartFrame extends FileChooser {
	final ItemPicker owner;
	
	ChartFrame(ItemPicker o, String l, FileChooserMode2 m, String fid, String[] types, String idf, boolean initiallyOpaque, boolean showPrefs, boolean enableSave) {
		super(l, m, fid, types, idf, initiallyOpaque, showPrefs, enableSave);
		owner = o;
	}
	
	@Override
	protected void saveState() {
		super.saveState();
		owner.lookup.setValue(getSelectedValue());
    }
	
}
