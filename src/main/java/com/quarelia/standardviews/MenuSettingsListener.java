/*
 * Forwards each settings update to the owning ViewSettingsMenu by passing the settings name to
 * applyGrouping.
 */
package com.quarelia.standardviews;

import com.quarelia.DataSourceSettings;
import com.quarelia.ActionCallback;

class MenuSettingsListener implements ActionCallback {

	final ViewSettingsMenu owner;

	MenuSettingsListener(final ViewSettingsMenu owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onUpdate(final DataSourceSettings settings) {
		owner.applyGrouping(settings.getName());
	}

}
