package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActionRegistry {

	private static final ArrayList<DisplayItem2> actions = new ArrayList<>();

	static{
		actions.add(TimeFormat.ON);
		actions.add(TimeFormat.OFF);
	}

	public static void register(final DisplayItem2 action) {
		actions.add(action);
	}

	public static List<DisplayItem2> getActions() {
		return Collections.unmodifiableList(actions);
	}

	/** Whether any listener follows the changes (see {@link ChangeNotifier#hasListeners()}). */
	public static boolean hasListeners() {
		return ChangeNotifier.hasListeners();
	}

	/** Posts an action of the sink to the change listeners, as {@link ChangeNotifier#post} does. */
	public static void post(final DataSink sink, final ActionRecord record, final String action, final String value) {
		ChangeNotifier.post(sink, record, action, value);
	}

}
