package com.quarelia.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry of the {@link Setting}s, by key. It is also the lock that guards their values;
 * each change of a value or of its enabled state is counted here.
 */
public final class SettingSet {

	public static final SettingSet INSTANCE = new SettingSet();

	private final Map<String, Setting> byKey = new LinkedHashMap<>();
	private int changeCount;

	private SettingSet() {
	}

	synchronized void register(final Setting setting) {
		byKey.put(setting.key, setting);
	}

	synchronized void notifyChanged(final Setting setting) {
		if (byKey.get(setting.key) == setting)
			changeCount++;
	}
}
