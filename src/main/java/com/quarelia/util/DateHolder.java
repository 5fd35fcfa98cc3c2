/*
 * Holds a single date whose reference is set once, at construction.
 */
package com.quarelia.util;

import java.util.Date;

class DateHolder {
	
	final Date date;

	public DateHolder(Date date) {
		this.date = date;
	}
	
}
