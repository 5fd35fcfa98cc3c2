/*
 * On selection only, picks the fixed-column layout name if the event came from the panel's
 * fixed-column radio, otherwise the device-width name, and passes it to Writer.instance.
 */
package com.quarelia.standardviews;

import com.quarelia.LayoutMode;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ViewModeListener2 implements ItemListener {

	final StandardViewPanel outer;

	ViewModeListener2(StandardViewPanel outer) {
		this.outer = outer;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {		
		
		if (e.getStateChange()==ItemEvent.SELECTED) {
			
			final String viewMode = (e.getSource()==outer.fixedColumnRadio)
				? LayoutMode.FIXED_COLUMN.storedName.getName()
				: LayoutMode.DEVICE_WIDTH.storedName.getName();
			
			Writer.instance.apply(outer, viewMode);

		}
	}

}
