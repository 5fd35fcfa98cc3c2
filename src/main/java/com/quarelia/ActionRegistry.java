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

}
