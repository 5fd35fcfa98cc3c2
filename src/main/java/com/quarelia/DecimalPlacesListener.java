/*
 * On each slider change, writes the slider's value into the numeric option that the panel's field
 * names in the current document. The form is updated only when the edit state is 0.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DecimalPlacesListener implements ChangeListener 
{
	final ValueFieldPanel owner;
	DecimalPlacesListener(ValueFieldPanel owner) {
		this.owner =owner;
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		int state = EditSession.getEditState();
		
		// Update descriptor
		BlockSource dt = AppState.current.getDocument().getBlockSource();
		QueryItem d = dt.findItem(this.owner.getDescriptor().fieldOrVarName);
		// Items that are not numeric options are left untouched.
		if (d instanceof NumericOption) {
			NumericOption ns = (NumericOption)d;
			ns.decimalPlaces = this.owner.decimalSlider.getValue();
			if (state == 0)
				dt.updateItem(d, SearchFormUpdater.stateTop, true);
		}
	}
	
}
