package com.quarelia;

/**
 * Ties a {@link DisplayHeader} to the view it heads and the key the view's settings are kept under.
 */
public class HeaderModel {

	private final DeviceRef settingKey;

	private final DisplayView view;

	public HeaderModel(final DeviceRef settingKey, final DisplayView view) {
		this.settingKey = settingKey;
		this.view = view;
	}

	public DeviceRef getSettingKey() {
		return this.settingKey;
	}

	public DisplayView getView() {
		return this.view;
	}
}
