/*
 * A checkbox bound to a boolean option that is enabled only while the context's view title differs
 * from the default title, and re-checks this on each change event except those that match its own
 * filter key.
 */
package com.quarelia.pub;

import com.quarelia.BooleanToggle;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.ComponentBinding;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.ViewSettings;

class ConditionalCheckBox extends BooleanToggle implements ChangeHandler {
	
	private final Key2 filter;
	private final DataTable2 context;
	
	ConditionalCheckBox(Property property, Key2 filter, PanelSource ps, DataTable2 context, boolean selected, String text, String toolTipText, boolean refreshAfterChangeJustThis) {
		// The unchecked cast only checks that property is an OptionValue; any other type throws
		// ClassCastException here.
		super((OptionValue<Boolean>) property, filter, ps, context, selected, text, toolTipText, refreshAfterChangeJustThis);
		this.filter = filter;
		this.context = context;
		
		new ComponentBinding(this, context, true);
	}
	
	
	@Override
	public void handle(ChangeEvent2 cc) {
		if(cc.matches(filter)) {
			return;
		}
		
		String title = ViewSettings.getStringValue(context);
		this.setEnabled(!ViewSettings.defaultTitle.getText().equals(title));
	}
}
