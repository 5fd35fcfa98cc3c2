package com.quarelia;

class LongSettingSlider extends IDecimalSlider {
	final LongVariableEditor owner;

	LongSettingSlider(LongVariableEditor owner, String title, double min, double mid, double max, String prefix, String infix, String suffix, double initial, double step) {
		super(title, min, mid, max, prefix, infix, suffix, initial, step);
		this.owner = owner;
	}

	@Override
	public void fireIfChanged() {
		// the slider's constructor reports its first value before this.owner is set (Java 17 sets it after super)
		if (owner == null) {
			return;
		}
		if (owner.options.updateOnRelease.isEnabled() && getValueIsAdjusting()) {
			return;
		}
		LongSetting setting = (LongSetting) owner.getVariable();
		setting.currentValue = getValue();
		owner.model.update(setting, UpdateReason.VALUE_CHANGED, true);
	}
}
