/*
 * String constants for logical types. The time and timestamp names come in millisecond and
 * microsecond pairs.
 */
package com.quarelia.datamodel;

/**
 * Names of logical types.
 *
 */
public class LogicalTypeNames
{
	public static final String DECIMAL_TYPE = "decimal";
	public static final String UUID_TYPE = "uuid";
	public static final String DATE_TYPE = "date";
	public static final String TIME_MILLIS_TYPE = "time-millis";
	public static final String TIME_MICROS_TYPE = "time-micros";
	public static final String TIMESTAMP_MILLIS_TYPE = "timestamp-millis";
	public static final String TIMESTAMP_MICROS_TYPE = "timestamp-micros";
	/**
	 * The local variants differ from the plain timestamp names only by their local- prefix.
	 */
	public static final String LOCAL_TIMESTAMP_MILLIS_TYPE = "local-timestamp-millis";
	public static final String LOCAL_TIMESTAMP_MICROS_TYPE = "local-timestamp-micros";
}
