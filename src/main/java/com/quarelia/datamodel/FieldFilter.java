/*
 * Base for filters over formatted columns, with a factory that turns a filter rule into the
 * subclass for its filter type.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ValidationException;
import com.quarelia.util.FormatSettings;

/**
 * A filter that can be applied to fields (columns).
 *
 */
public abstract class FieldFilter extends AbstractRecordFilter<FormattedColumn> {

	FieldFilter(FilterOptions source, DataType2 datatype, FormatSettings formatter) throws ValidationException {
		super(source, datatype, formatter);
	}

	/**
	 * Checks the rule's type against each supported column filter in turn and builds the first
	 * match. Every branch except FIELD_TYPE passes filterOptions, while FIELD_TYPE passes
	 * fieldTypeFilterOptions.
	 */
	public static FieldFilter create(FieldFilterRule filter, FormatSettings formatter) throws ValidationException {

		if (filter.filterType == FilterType.FIELD_NAME){
			return new NameFieldFilter(filter.filterOptions,formatter);
		}
		if (filter.filterType == FilterType.FIELD_NUMBER){
			return new FieldNumberFilter(filter.filterOptions,formatter);
		}
		if (filter.filterType == FilterType.FIELD_TYPE){
			return new EnumNameColumn(filter.fieldTypeFilterOptions,formatter);
		}
		if (filter.filterType == FilterType.FIELD_DESCRIPTION){
			return new FieldDescriptionFilter(filter.filterOptions,formatter);
		}
		if (filter.filterType == FilterType.FIELD_SOURCE){
			return new SourceColumn(filter.filterOptions,formatter);
		}
		if (filter.filterType == FilterType.FIELD_GROUP){
			return new GroupFieldFilter(filter.filterOptions,formatter);
		}

		// Reached for any other type, including null, whose text becomes the exception message.
		throw new IllegalArgumentException(""+filter.filterType);

	}




}
