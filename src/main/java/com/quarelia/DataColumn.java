package com.quarelia;

/**
 * The column filter that the field selectors built on {@link DataSelector} take (ListFilterItem, PopupMenuItem,
 * SelectableValueField): a {@link TypeFilter} of the type names whose columns are listed.
 */
public class DataColumn extends TypeFilter {

	/** Lists the columns of the given type names. */
	public DataColumn(String... types) {
		super(types);
	}

	/** Lists the columns of the type names of the given classes. */
	public DataColumn(Class... classes) {
		super(classes);
	}
}
