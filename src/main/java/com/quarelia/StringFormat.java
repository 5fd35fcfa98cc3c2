package com.quarelia;

/**
 * The formats that a text value of a schema may be declared to have.
 */
public enum StringFormat {
	_NONE,
	DATE,
	TIME,
	DATE_TIME,
	DURATION,
	EMAIL,
	HOSTNAME,
	IPV4,
	IPV6,
	UUID,
	URI,
	REGEX
}
