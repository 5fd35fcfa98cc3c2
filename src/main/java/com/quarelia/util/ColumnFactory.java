package com.quarelia.util;

import java.util.Locale;

/**
 * Gives the format settings that the columns of a sink read their values by, in the sink's locale
 * ({@link FormatSettings} is one).
 */
public interface ColumnFactory {

	FormatSettings withLocale(Locale locale);
}
