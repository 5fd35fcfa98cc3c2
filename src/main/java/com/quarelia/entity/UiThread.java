/*
 * Runs server option setup and then the feature gate for a model. A static flags array, read
 * before the gate runs, decides whether Bean names are reset afterwards.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.AppStyle;
import com.quarelia.ProjectModel3;
import com.quarelia.BlockEntry;
import com.quarelia.util.FormatSettings;

public class UiThread {
	private static Bean[] flags;

	static {
		// A three-slot array replaces flags only when flags already holds a value.
		if (getFlags() != null) {
			setFlags(new Bean[3]);
		}
	}

	/**
	 * Configures the server options, then applies the feature gate.
	 */
	public static void launch(ProjectModel3 model, BlockEntry e, AppStyle appStyle, FormatSettings dateFormatSettings) {
		ServerOptionsConfigurer.configureServerOptions(model, appStyle);
		// Flags are read before the gate runs, so changes made during apply do not affect the
		// check below.
		Bean[] currentFlags = getFlags();

		FeatureGate.apply(model, e, dateFormatSettings);
		if (currentFlags != null) {
			// This two-slot array replaces Bean's names only after the gate has been applied.
			Bean.setNames(new String[2]);
		}
	}

	public static void setFlags(Bean[] flags) {
		UiThread.flags = flags;
	}

	public static Bean[] getFlags() {
		return flags;
	}
}
