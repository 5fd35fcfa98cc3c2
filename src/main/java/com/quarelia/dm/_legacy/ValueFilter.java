package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;

/**
 * A filter of the text values read for a field: gives the value to keep, or null for none
 * ({@link NullIfEqualFilter}). com.quarelia.ValueFilter is a set of action type names, another thing.
 */
interface ValueFilter {

	String filter(ValueContext context, String value, FormatSettings formatOptions);

}
