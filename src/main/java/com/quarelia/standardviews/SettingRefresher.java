package com.quarelia.standardviews;

import com.quarelia.BooleanSetting;

/**
 * What follows a yes/no setting of the colour effects: the setting's check box (CheckItemListener) has it show the
 * setting's new value.
 */
interface SettingRefresher {

	/** Shows the new value of the setting. */
	void refresh(BooleanSetting setting);
}
