package com.quarelia.util;

/**
 * The owner of a {@link PerThreadDateFormat}: the cache of the formats of its locale, from which each thread makes
 * its own short date and time format.
 */
interface DateFormatSource {

	DateFormatCache getSource();
}
