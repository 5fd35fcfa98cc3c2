/*
 * Builds a persistent item list over a ReportContext. The context's data source, filter and
 * default value go to the superclass under the item-list settings key, and its visible fields are
 * reported as the names.
 */
package com.quarelia;

import java.util.List;

/** A PersistentItemList based on a ReportContext.
 */
public class BasicItemList extends PersistentItemList {

	final ReportContext source6;

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	
	public BasicItemList(ReportContext source) {
		super(source.dataSource, source.filter, SettingKeys.ITEM_LIST_SETTINGS_KEY, false, source.defaultValue);
		this.source6 = source;
		load();
	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	
	@Override
	public List getNames() {
		return source6.listVisibleFields();
	}

}
