package com.quarelia;

class LongVariableUi$2 extends IDecimalSlider {
	final LongVariableEditor owner;

	LongVariableUi$2(LongVariableEditor owner, String title, double min, double mid, double max, String prefix, String infix, String suffix, double initial, double step) {
		this.owner = owner;
		super(title, min, mid, max, prefix, infix, suffix, initial, step);
	}

	@Override
	public void fireIfChanged() {
		if (owner.options.updateOnRelease.isEnabled() && getValueIsAdjusting()) {
			return;
		}
		LongSetting setting = (LongSetting) owner.getVariable();
		setting.currentValue = getValue();
		owner.model.update(setting, UpdateReason.VALUE_CHANGED, true);
	}
}
