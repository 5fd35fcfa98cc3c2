package com.quarelia;

import java.awt.Component;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A filter on a custom field name, one that the table has no column for (a condition whose usesCustomFieldName is
 * set): the operators are registered under their field names and looked up by them (FieldFilterUtil).
 */
public abstract class CustomFieldOperator {

	private static final Map<String, CustomFieldOperator> operators = new ConcurrentHashMap<String, CustomFieldOperator>();

	private final String name;

	protected CustomFieldOperator(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Registers the operator under its field name, in place of one registered under the same name before. */
	public static void register(final CustomFieldOperator operator) {
		operators.put(operator.getName().toLowerCase(), operator);
	}

	/** The operator registered for the custom field name (in any case), or null. */
	public static CustomFieldOperator forName(final String name) {
		if (name == null) {
			return null;
		}
		return operators.get(name.trim().toLowerCase());
	}

	/** The condition that the filter on the custom field sets in the table, for the given arguments. */
	public abstract SelectionTreeNode apply(Component parent, FilterCondition condition, DataTable2 context, Object[] param);
}
