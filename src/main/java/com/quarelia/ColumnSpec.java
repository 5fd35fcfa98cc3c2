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
}
