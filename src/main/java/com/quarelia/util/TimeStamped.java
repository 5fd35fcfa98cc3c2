package com.quarelia.util;

import java.util.Date;

/**
 * Holds a counter and an optional timestamp.
 */
public class TimeStamped
{
	/**
	 * A number starting at zero.
	 */
	public int counter=0;

	/**
	 * An optional date/time.
	 */
	public Date timestamp;
}
