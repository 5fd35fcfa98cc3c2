package com.quarelia;

import com.quarelia.bean.Bean;

/** Holds the shared checks that the model compatibility tests consult; none is registered until one is set. */
public class ModelCheckRegistry {

	private static Bean[] checks;

	private static com.quarelia.bean.BaseBean[] entries;

	public static Bean[] getChecks() {
		return checks;
	}

	public static com.quarelia.bean.BaseBean[] getEntries() {
		return entries;
	}
}
