package com.quarelia.pub;

import com.quarelia.BooleanToggle;
import com.quarelia.ChangeEvent3;
import com.quarelia.ChangeHandler;
import com.quarelia.ComponentBinding;
import com.quarelia.Context2;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.ViewSettings;

class ConditionalCheckBox extends BooleanToggle implements ChangeHandler {
	
	private final Key2 filter;
	private final Context2 context;
	
	ConditionalCheckBox(Property property, Key2 filter, PanelSource ps, Context2 context, boolean selected, String text, String toolTipText, boolean refreshAfterChangeJustThis) {
		super(property, filter, ps, context, selected, text, toolTipText, refreshAfterChangeJustThis);
		this.filter = filter;
		this.context = context;
		
		new ComponentBinding(this, context, true);
	}
	
	
	@Override
	public void handle(ChangeEvent3 cc) {
		if(cc.matches(filter)) {
			return;
		}
		
		String title = ViewSettings.getDefaultString(context);
		this.setEnabled(!ViewSettings.defaultTitle.getText().equals(title));
	}
}
