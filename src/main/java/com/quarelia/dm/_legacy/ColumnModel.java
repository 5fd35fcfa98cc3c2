/*
 * Adapts a list of FieldElement entries to the ParameterEditor base, so that a filter parameter
 * can be picked from table fields and limited to operators that fit each field's data type. The
 * list passed to the constructor is the item list. Text maps to a field and back through
 * internalName, and the value class comes from the field's dataType. getOperators narrows the base
 * operator list with isCompatible, which rejects every operator for a null field and for any
 * operation whose type is not an AbstractOperator.
 */
package com.quarelia.dm._legacy;

import com.quarelia.IsNullOperator;
import com.quarelia.SortedValueSource;
import com.quarelia.ContainsOperator;
import com.quarelia.EqualsOperation;
import com.quarelia.GreaterThanOperator;
import com.quarelia.LessThanOperator;
import com.quarelia.NotEqualsOperation;
import com.quarelia.CaseOperations;
import com.quarelia.StartsWithOperator;
import com.quarelia.AbstractOperator;
import com.quarelia.SearchMode;
import com.quarelia.ParameterEditor;
import com.quarelia.FilterOperation;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

import java.util.ArrayList;
import java.util.List;

/** Data model for parameter editors based in available table fields */
class ColumnModel extends ParameterEditor<FieldElement> {

	/**
	 * Held by reference: getItems returns this same list and makeValue searches it, so later
	 * changes the caller makes to the list show up in both.
	 */
	private List<FieldElement> columns;

	ColumnModel(SortedValueSource valueModel, FormatSettings fmt, List<FieldElement> columns) {
		super(valueModel, fmt);
		this.columns = columns;
	}

	@Override
	public boolean requiresValue(FilterOperation vk) {
		return false;
	}

	@Override
	public boolean allowsTextValue(FilterOperation vk) {
		return false;
	}

	@Override
	public SearchMode[] getChoices(FilterOperation vk) {
		return null;
	}

	@Override
	protected List<FieldElement> getItems() {
		return columns;
	}

	@Override
	protected String toText(FieldElement item) {
		return (item != null) ? item.internalName : null;
	}

	@Override
	protected Object makeValue(boolean astext, String text) {
		// The astext flag is ignored. Lookup is an exact, case-sensitive match on internalName,
		// and the first match wins if two fields share a name.
		for (FieldElement f : columns) {
			if (f.internalName.equals(text))
				return f;
		}
		return null; // Not found
	}

	@Override
	protected Class resolveValueClass(FieldElement item) {
		return (item != null) ? item.dataType : null;
	}

	@Override
	protected List<FilterOperation> getOperators(FieldElement item) {
		List list = new ArrayList<FilterOperation>();
		// Keeps the base order and drops each operation isCompatible rejects; for example, for a
		// NUMBER_TYPE field an IsNullOperator entry is removed while an EqualsOperation entry
		// stays.
		for (FilterOperation vk : super.getOperators(item)) {
			if (isCompatible(item, vk))
				list.add(vk);
		}
		return list;
	}

	/** Determine which operators are available for a given field type. */
	private static boolean isCompatible(FieldElement item, FilterOperation vk) {
		if (item == null) return false;
		if (!(vk.type instanceof AbstractOperator)) return false;
		AbstractOperator op = (AbstractOperator) vk.type;

		// Field types other than varying, measure, number or amount are never set to true, so such
		// fields end up with an empty operator list.
		boolean isCompatible = false;
		
		// Varying operations - only =, !=, is_null and case are permitted
		if (item.dataType == TypeTokens.VARYING_TYPE) {
			// Operators are compared by identity against their INSTANCE singletons, so only those
			// exact objects match.
			isCompatible = (op == EqualsOperation.INSTANCE)
					|| (op == NotEqualsOperation.INSTANCE)
					|| (op == IsNullOperator.INSTANCE)
					|| (op == CaseOperations.INSTANCE);
			return isCompatible;
		}

		// For measures, only permit =, !=, comparisons, contains and starts-with.
		if (item.dataType == TypeTokens.MEASURE_TYPE || item.dataType == TypeTokens.NUMBER_TYPE || item.dataType == TypeTokens.AMOUNT_TYPE) {
			isCompatible =
				(op == EqualsOperation.INSTANCE)
					|| (op == NotEqualsOperation.INSTANCE)
					|| (op == GreaterThanOperator.INSTANCE)
					|| (op == LessThanOperator.INSTANCE)
					|| (op == ContainsOperator.INSTANCE)
					|| (op == StartsWithOperator.INSTANCE);
		}

		return isCompatible;
	}
}
