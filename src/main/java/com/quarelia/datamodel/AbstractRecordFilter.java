/*
 * Tests a record by pulling one value out of it and matching that value against a filter built
 * once, in the constructor, from the options' own filter type. Subclasses only choose which value
 * is pulled.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;
import com.quarelia.util.FormatSettings;

/**
 * A {@link RecordPredicate} that derives its filtering logic from a {@link FilterOptions} structure.
 *
 */
public abstract class AbstractRecordFilter<RECORD> implements RecordPredicate<RECORD> {

	public final FilterType2<FilterOptions> factory;
	private final BaseFilter binder;
	public final FilterOptions source;
	
	public AbstractRecordFilter(FilterOptions source, DataType2 datatype, FormatSettings formatter) throws ValidationException {
		this.source = source;
		this.factory = source.getFilterType();
		// The filter is built before any test call, so a ValidationException here means no
		// instance exists.
		this.binder = this.factory.createFilter(this.source, datatype, formatter);
	}

	@Override
	public final boolean test(RECORD record) {
		Object value = extractValue(record);
		return this.binder.matches(value);
	}
	
	protected abstract Object extractValue(RECORD record);

}
