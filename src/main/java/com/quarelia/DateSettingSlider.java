package com.quarelia;

/** The slider of a date setting (DateSliderPanel): moving it sets the setting's date, as LongSettingSlider does for a number. */
class DateSettingSlider extends IDecimalSlider {
	final DateSliderPanel owner;

	DateSettingSlider(DateSliderPanel owner, String title, double min, double mid, double max, String minLabel, String midLabel, String maxLabel, double initial, double step, int precision, boolean fireWhileAdjusting) {
		super(title, min, mid, max, minLabel, midLabel, maxLabel, initial, step, precision, fireWhileAdjusting);
		this.owner = owner;
	}

	@Override
	public void fireIfChanged() {
		// the slider's constructor reports its first value before this.owner is set (Java 17 sets it after super)
		if (owner == null) {
			return;
		}
		DateSetting setting = (DateSetting) owner.getSetting();
		setting.currentValue = Math.round(getDecimalValue());
		owner.updater.apply(setting, SearchFormUpdater.stateTop, true);
	}
}
