package com.quarelia;

/**
 * A change of one of the options: the name of the setting that changed.
 */
public interface OptionsEvent {

	/** The name of the setting that changed. */
	String getSettingName();
}
