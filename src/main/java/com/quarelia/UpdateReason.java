package com.quarelia;

/**
 * Why a setting's value changed, as the author that a panel's updater records the change under
 * (LongSettingSlider: {@code model.update(setting, UpdateReason.VALUE_CHANGED, true)}).
 */
public final class UpdateReason {

	/** The user set the value with the panel's control: the author the slider panels record (DoubleOptionSlider). */
	public static final OrderedName VALUE_CHANGED = SearchFormUpdater.stateTop;

	private UpdateReason() {
	}
}
