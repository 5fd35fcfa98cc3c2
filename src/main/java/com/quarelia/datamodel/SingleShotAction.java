package com.quarelia.datamodel;

import com.quarelia.queryapi.ErrorCode;
import com.quarelia.util.ErrorReporter2;

import java.util.HashSet;
import java.util.Set;

/**
 * Reports each problem met while the records of a remote source are read once only, however many records show it:
 * a value that a field can't take, an array where a single value was expected, a field asked for that the source
 * does not have.
 */
public class SingleShotAction {

	private static String[] stringOverride;

	static {
		if (getStringOverride() == null) {
			setStringOverride(new String[0]);
		}
	}

	private final Set<String> reported = new HashSet<String>();

	public SingleShotAction() {
	}

	/** Reports the problem of the field, unless the same problem of that field was reported before. */
	public void runOnce(final ErrorCode code, final Record2 field, final Object value) {
		final String key = code + "\u0000" + (field == null ? "" : field.key());
		if (once(key)) {
			ErrorReporter2.logWarning((Object) (code + ": " + (field == null ? "" : field.key()) + " = " + value));
		}
	}

	/** Reports, once, a field that was asked for and that the source does not have. */
	public void showMessage(final String id) {
		if (once("\u0001" + id)) {
			ErrorReporter2.logWarning((Object) id);
		}
	}

	private synchronized boolean once(final String key) {
		return this.reported.add(key);
	}

	public static String[] getStringOverride() {
		return stringOverride;
	}

	public static void setStringOverride(final String[] value) {
		stringOverride = value;
	}
}
