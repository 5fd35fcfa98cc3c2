package com.quarelia;

import java.util.Collection;

/**
 * A boolean setting kept for each view type: the types it is kept for are its items, and a context
 * without its own value for a type has the default.
 */
public class PreferenceGroup extends ExactRestriction<Boolean> {

	public PreferenceGroup(String name, Boolean defaultValue) {
		super(null, name, 2, defaultValue);
	}

	/** The view types the setting is kept for, hidden ones included. */
	public Collection<DvrType> getItems() {
		return DvrTypes.listTypes(true);
	}

	/** The setting's value for the type within the context, else its default. */
	public Boolean getValue(PanelDescriptor context, Key2 item) {
		return resolve(context, item);
	}
}
