package com.quarelia;

import java.util.function.Consumer;

import com.quarelia.bean.restapi.ReflectiveBean;

/** Describes a data field of a table. */
public class ColumnSpec {
	/** User-friendly column title */
	public final String title;
	/** Key of the column */
	public final String key;
	/** Data type, which must inherit from ReflectiveBean */
	public final Class<? extends ReflectiveBean> type;
	/** Whether to hide this column by default */
	public final boolean hidden;
	/** Tag source configurer */
	public final Consumer<JsonSchema> configurer;
	/** The values that a filter on this column matches (FieldValueFilter); none until set */
	private String[] values;
	/** Whether such a filter keeps the rows that do not match the values */
	private boolean negated;
	/** How many of the values such a filter shows in its description */
	private int limit = 4;
	
	/** Construct a basic ColumnSpec instance */
	public ColumnSpec(String title, String key, Class<? extends ReflectiveBean> type, boolean hidden) {
		this(title, key, type, hidden, null);
	}
	
	/** Construct a ColumnSpec specifying a custom tag source configurer */
	public ColumnSpec(String title, String key, Class<? extends ReflectiveBean> type, boolean hidden, Consumer<JsonSchema> configurer) {
		this.title = title;
		this.key = key;
		this.type = type;
		this.hidden = hidden;
		this.configurer = configurer;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public boolean isNegated() {
		return negated;
	}

	public void setNegated(boolean negated) {
		this.negated = negated;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
}
