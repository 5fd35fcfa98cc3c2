package com.quarelia;

import java.util.List;

/** A PersistentItemList based on a ReportContext.
 */
public class BasicItemList extends PersistentItemList {

	final ReportContext source6;

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
	public BasicItemList(ReportContext source) {
		super(source.dataSource, source.viewer, SettingKeys.ITEM_LIST_SETTINGS_KEY, false, source.settings);
		this.source6 = source;
		initialise();
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	
	@Override
	public List getNames() {
		return source6.listVisibleFields();
	}

}
