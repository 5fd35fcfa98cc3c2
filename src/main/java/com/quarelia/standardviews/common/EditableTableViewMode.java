package com.quarelia.standardviews.common;

import com.quarelia.ChartOption;
import com.quarelia.ResultPanelEditExperiences;
import com.quarelia.ViewConfigModel;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.Version;

public class EditableTableViewMode extends ViewMigrator {

	public static final EditableTableViewMode INSTANCE = new EditableTableViewMode();
	
	private EditableTableViewMode() {
	}
	
	@Override
	protected boolean isApplicable(EditorFactory editor, Version viewVersion) {
		// only migrate views that have not been saved yet with a release version that is no newer than v2023.1 (Build 21.614)
		return viewVersion==null || viewVersion.isSnapshot() || ! viewVersion.isNewerThan(2023, 1, 21614);
	}
	
	@Override
	protected Catalog2 getProject() {
		return Catalog2.EDITABLE_TABLE;
	}
	
	@Override
	protected Catalog2 getMigrationContext() {
		return Catalog2.TABLE;
	}
	
	@Override
	protected boolean isMigratable(ViewConfigModel view) {
		return true;
	}
	
	@Override
	protected void convertView(EditorFactory editor, ViewConfigModel view) {
		final String[] strings = getDecodedStrings();
		// add the editable table setting
		view.viewOptions.items.put(ChartOption.tableEnableEditing.OPT, true);

		// only allow editing of values by default in migrated views
		view.viewOptions.items.put(ChartOption.tableAllowEditColumns.OPT, false);
		view.viewOptions.items.put(ChartOption.tableAllowEditRows.OPT, false);

		// keep RICH editing as the default experience of migrated views
		view.viewOptions.items.put(ChartOption.tableInitialEditExperience.OPT, ResultPanelEditExperiences.RICH_EDITING.name());

		if (Bean.getRegistryInstance()==null) setDecodedStrings(new String[2]);
	}
	
}
