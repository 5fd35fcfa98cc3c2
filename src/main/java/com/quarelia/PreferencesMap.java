package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The preferences that a rule keeps for the views it applies to ({@link RootPreferences} wraps them,
 * {@link ColumnRule} holds them); a bean, copied as beans are.
 */
public class PreferencesMap extends Bean<PreferencesMap> implements ResolverMatcher {

	/** Whether a renaming resolver changed a field name held here: the map holds no field names, so never. */
	@Override
	public boolean matches(ResolverBase resolver) throws FilterException {
		return false;
	}
}
