package com.quarelia;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.quarelia.util.SortableName;

/**
 * The types that a field of a report context can be given (see {@link ReportContext#typesFor(int)}).
 */
public final class FieldTypes {

	/** Every type a field can take, as the field type menu offers them. */
	public static final List<SortableName> ALL = Collections.unmodifiableList(Arrays.asList(ReportContext.TYPE_GLOBAL,
			ReportContext.TYPE_SAVED, ReportContext.TYPE_CUSTOM, ReportContext.TYPE_ACTIVE, ReportContext.TYPE_FALLBACK,
			ReportContext.TYPE_PRIMARY, ReportContext.TYPE_SECONDARY));

	private FieldTypes() {
	}
}
