package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextualException;
import com.quarelia.util.FormatSettings;

import java.util.List;

/**
 * One kind of filter rule, such as "equals" or "contains": it creates the rule's options, names
 * them as a key, builds the {@link BaseFilter} that tests values against them, and hands out the
 * {@link OperationHandler} that carries the rule over to the query model.
 *
 * @param <T> the options of the rules of this kind
 */
public abstract class FilterType2<T extends FilterOptions> {

	/** The prefix that the keys of the rules of this kind start with. */
	public abstract String getKeyPrefix();

	/** New options of this kind, holding the default values. */
	public abstract T newValue();

	/** The key that names the given options. */
	public abstract String toKey(T value);

	/** Builds the test of the given rule for the values of a field of the given type. */
	public abstract BaseFilter createFilter(T value, DataType2 dataType, FormatSettings formatSettings) throws ContextualException;

	public abstract OperationHandler getModelType();

	/** The handler that carries the rules of this kind over to the query model, or null. */
	public OperationHandler getHandler() {
		return getModelType();
	}

	public String getDisplayName() {
		return getKeyPrefix();
	}

	/** The kind among the given ones whose rules use the operator of the given condition, or null. */
	public static FilterType2 find(List<FilterType2> types, com.quarelia.FilterCondition condition) {
		for (FilterType2 type : types) {
			if (type.getHandler() != null && type.getHandler().matches(condition)) {
				return type;
			}
		}
		return null;
	}

}
