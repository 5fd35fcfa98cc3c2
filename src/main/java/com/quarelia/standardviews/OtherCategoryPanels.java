package com.quarelia.standardviews;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.standardviews.common.azalea.CategoryPanels;
import com.quarelia.standardviews.common.azalea.ColorPrefs;
import com.quarelia.standardviews.common.azalea.EditorContainer;
import com.quarelia.standardviews.common.azalea.PrefsGroup;
import com.quarelia.standardviews.common.azalea.StyleEditorElement;

public class OtherCategoryPanels extends CategoryPanels {

	private FieldsProvider fieldsProvider = new FieldsProvider(this);
	private ColourByPanel namesProvider = new ColourByPanel(this);
	private CopyContext valuesProvider = new CopyContext(this);
	
	public OtherCategoryPanels(EditorContainer container, StyleEditorElement parentEditor) {
		super(container, parentEditor);
	}


	@Override
	protected ColorPrefs createColorPrefs() {
		return new DefaultColorPrefs();
	}
	
	@Override
	protected List<ViewBase> getPrefsForGroup(PrefsGroup group) {
		if (group == PrefsGroup.OTHER) {
			List<ViewBase> items = new ArrayList<ViewBase>();
			items.clear();
			
			items.add(fieldsProvider.getPrefs());
			items.add(namesProvider.getPrefs());
			items.add(valuesProvider.getPrefs());
			
			items.add(generalPrefs);

			return items;
		}
		else {
			return super.getPrefsForGroup(group);
		}
	}


}
