package com.quarelia.util;

import java.util.function.Supplier;

/**
 * A feature setting that is on or off ({@link FeatureState}) and whose value may be read again from its source
 * (entity.DeploymentSetting reads it from the server's configuration). Beside com.quarelia.BooleanSetting (a
 * yes/no option of a view, with a default and a current value), which is no feature setting.
 */
public abstract class BooleanSetting extends FeatureState {

	protected BooleanSetting(String name, String title, String key, boolean enabledByDefault, Supplier<Boolean> valueSupplier) {
		super(name, title, key, enabledByDefault, valueSupplier);
	}

	/**
	 * Reads the value again from its source: a feature state computes its value on each read (unless an override
	 * fixes it), so nothing that was read before is kept to be dropped here.
	 */
	public void refresh() {
	}
}
