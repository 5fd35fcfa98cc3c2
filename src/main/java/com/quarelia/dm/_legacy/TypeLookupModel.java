/*
 * Feeds a ParameterEditor with item names from the owning OptionListPanel and looks up each name's
 * Java type in the owner's filter-panel query detail. Only operations whose type is an
 * AbstractOperator are offered. Text that the base parser returns as null is kept as the raw
 * string.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractOperator;
import com.quarelia.SortedValueSource;
import com.quarelia.ParameterEditor;
import com.quarelia.FilterOperation;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/** Data model for parameter editors based in available column names */
class TypeLookupModel extends ParameterEditor {

	private final OptionListPanel owner;

	public TypeLookupModel(OptionListPanel owner, SortedValueSource valueModel, FormatSettings fmt) {
		super(valueModel, fmt);
		this.owner = owner;
	}

	@Override
	protected List<String> getItems() {
		return owner.getNames();
	}

	@Override
	protected Class resolveValueClass(Object item) {
		// Returns null when the item is not a String, when there is no detail, or when no column
		// has that name.
		if (item instanceof String) {
			QueryResult detail = owner.filterPanel.getDetail();
			if (detail != null) {
				ColumnInfo ci = detail.columnByName((String) item);
				if (ci != null)
					return ci.javaType;
			}
		}
		return null;
	}

	@Override
	protected List<FilterOperation> getOperators(Object item) {
		List<FilterOperation> result = new ArrayList<FilterOperation>();
		for (FilterOperation vk : (List<FilterOperation>) super.getOperators(item)) {
			if (vk.type instanceof AbstractOperator)
				result.add(vk);
		}
		return result;
	}

	@Override
	protected Object parseValue(Object item, FilterOperation vk, String text, FormatSettings fmt) {
		Object value = super.parseValue(item, vk, text, fmt);
		// A null parse result falls back to the text itself, so a value is lost only when the text
		// is null.
		return (value != null) ? value : text;
	}
}
