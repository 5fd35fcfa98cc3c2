package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.FormatSettings;

/**
 * The test that a filter rule applies to the values of one field: built from the rule's
 * {@link FilterOptions}, the data type of the field and the formats that its text values are read with.
 *
 * @param <OPTIONS> the options of the rule
 */
public abstract class BaseFilter<OPTIONS extends FilterOptions> {

	protected final OPTIONS options;

	protected final DataType2 dataType;

	protected final FormatSettings formatOptions;

	protected BaseFilter(OPTIONS options, DataType2 dataType, FormatSettings formatOptions) {
		this.options = options;
		this.dataType = dataType;
		this.formatOptions = formatOptions;
	}

	/** Whether the given field value passes the rule. */
	public abstract boolean matches(Object value);

}
