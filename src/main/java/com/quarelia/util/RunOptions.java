package com.quarelia.util;

import java.util.TimeZone;

/**
 * The options that a run of an action is made with (datamodel.ActionRunner, the legacy requests): the time zone that
 * its dates are read in.
 */
public class RunOptions {

	/** The time zone of the run's dates; the system's unless set. */
	public TimeZone timeZone = TimeZone.getDefault();
}
