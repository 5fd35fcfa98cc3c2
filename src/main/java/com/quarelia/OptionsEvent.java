package com.quarelia;

/**
 * A change of one of the options: the name of the setting that changed.
 */
public class OptionsEvent {

	private String settingName;

	/** The name of the setting that changed. */
	public String getSettingName() {
		return settingName;
	}

	public void setSettingName(String settingName) {
		this.settingName = settingName;
	}
}
