package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The preferences that a rule keeps for the views it applies to ({@link RootPreferences} wraps them,
 * {@link ColumnRule} holds them); a bean, copied as beans are.
 */
public class PreferencesMap extends Bean<PreferencesMap> implements ResolverMatcher, com.quarelia.bean.SelectionListener {

	/** Whether a renaming resolver changed a field name held here: the map holds no field names, so never. */
	@Override
	public boolean matches(ResolverBase resolver) throws FilterException {
		return false;
	}

	/** A resource was added where the rule applies: the map holds no resource references, so nothing follows it. */
	@Override
	public void onAdded(com.quarelia.util.res.Resource resource) {
	}

	/** A resource was removed where the rule applies: the map holds no resource references, so nothing follows it. */
	@Override
	public void onRemoved(com.quarelia.util.res.Resource resource) {
	}
}
