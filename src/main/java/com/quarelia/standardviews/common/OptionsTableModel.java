/*
 * Selector whose refresh sets the alternate, locked and forced-option flags of its ViewOptions
 * from whether the selected mode name matches each of three modes. It then fires a change event on
 * the owner's theme table.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BaseSelector;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.FeatureFlags;
import com.quarelia.SelectorSet;
import com.quarelia.PanelDescriptor;
import com.quarelia.bean.Bean;

import java.util.List;

class OptionsTableModel extends BaseSelector
{
	final ViewOptions options;
	
	OptionsTableModel(Object constant,List changeListeners,boolean editAnyTime,ViewOptions options){
		super(constant,changeListeners,editAnyTime);
		this.options=options;
	}
	
	@Override
	protected void refreshState()
	{
		boolean guardCompacts = FeatureFlags.isEnabled();

		super.refreshState();
			
		String selectedMode=(String)getSelectedValue();
		options.setAlternate(selectedMode.equals(ViewOptions.modeLocked.getName()));
		options.setLocked(selectedMode.equals(ViewOptions.modeHidden.getName()),false);
		options.setForcedOption(selectedMode.equals(ViewOptions.modeHighlight.getName()),false);
		DataTable2 table=options.owner.getThemeStyle().getTable();
		PanelDescriptor pageView=options.owner.getThemeStyle().getPrimaryView();
		ChangeEvent2 changeEvent=ChangeEvent2.createFor(table);
		// The row, column and cell selector sets all carry the owner's current row.
		changeEvent.add(new SelectorSet(SelectorKeys.ROW,pageView,options.owner.getCurrentRow()));
		changeEvent.add(new SelectorSet(SelectorKeys.COLUMN,pageView,options.owner.getCurrentRow()));
		changeEvent.add(new SelectorSet(SelectorKeys.CELL,pageView,options.owner.getCurrentRow()));
		table.fireChange(changeEvent);
		// With feature flags disabled, the bean strings are replaced by a four-slot array after
		// the event fires.
		if(!guardCompacts)Bean.setStrings(new String[4]);
	}
}
