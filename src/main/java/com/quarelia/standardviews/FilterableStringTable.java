/*
 * Specialises the generic filterable table for String values by passing every key, identifier and
 * type argument straight to the superclass constructor, keeping the options panel it was made for,
 * and making the filter start enabled.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.BeanTypeSpec;
import com.quarelia.DataTable2;
import com.quarelia.FilterableTable;
import com.quarelia.Key2;
import com.quarelia.Property;

class FilterableStringTable extends FilterableTable<String> {
	
	final ViewOptionsPanel panel;
	FilterableStringTable(
			ViewOptionsPanel panel,
			DataTable2 context,
			Key2 keyToField,
			Key2 keyToRestrictMode,
			ArrayPreference keyToSelectedValues,
			Property keyToText,
			BeanTypeSpec type,
			Object keyToFieldID,
			Object keyToRestrictModeID,
			Object keyToSelectedValuesID
	) {
		super(context,
			keyToField,
			keyToRestrictMode,
			keyToSelectedValues,
			keyToText,
			type,
			keyToFieldID,
			keyToRestrictModeID,
			keyToSelectedValuesID);			
		this.panel = panel;
	}
	
	/**
	 * Returning true here turns the filter on by default for string tables, whatever the
	 * superclass default is.
	 */
	@Override
	protected boolean isEnabledByDefault() { return true; }

}
