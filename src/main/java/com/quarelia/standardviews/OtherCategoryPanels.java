/*
 * Settings view whose OTHER preference group lists the bindings of three providers followed by
 * generalPrefs; every other group is handled by the superclass, and colour preferences start from
 * a new ColorPrefs.
 */
package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.standardviews.common.azalea.ColorPrefs;
import com.quarelia.standardviews.common.azalea.ViewType2;
import com.quarelia.standardviews.common.azalea.PrefGroup;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.ViewBase;

public class OtherCategoryPanels extends StandardViewSettings {

	/**
	 * Each provider is created once per instance, and each call to getPrefsForGroup asks it for a
	 * binding.
	 */
	private FieldsProvider fieldsProvider = new FieldsProvider(this);
	private ColourByPanel namesProvider = new ColourByPanel(this);
	private CopyContext valuesProvider = new CopyContext(this);
	
	public OtherCategoryPanels(ViewType2 container, ControlBase parentEditor) {
		super(container, parentEditor);
	}


	@Override
	protected ColorPrefs createColorPrefs() {
		return new ColorPrefs();
	}
	
	@Override
	protected List<ViewBase> getPrefsForGroup(PrefGroup group) {
		// Builds a new list on each call, with the fields, names and values bindings first and
		// generalPrefs last, in that order.
		if (group == PrefGroup.OTHER) {
			List<ViewBase> items = new ArrayList<ViewBase>();
			items.clear();
			
			items.add(fieldsProvider.createBinding());
			items.add(namesProvider.createBinding());
			items.add(valuesProvider.createBinding());
			
			items.add(generalPrefs);

			return items;
		}
		else {
			return super.getPrefsForGroup(group);
		}
	}


}
