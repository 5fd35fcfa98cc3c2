/*
 * A slider bound to a ChoiceItem setting; each settled value is written back and announced through
 * Setting.notifyChanged, while selectionChanged reloads the range, default and stored value.
 */
package com.quarelia;

import java.util.Set;

public class IntRangeAppSettingSlider extends IDecimalSlider implements SelectionListener{

	private ChoiceItem setting;
	private String prefix;
	private String suffix;
	
	/**
	 * Uses half of the setting's maximum as the middle value.
	 */
	public IntRangeAppSettingSlider(ChoiceItem setting, String title, String prefix, String middle, String suffix, boolean adjusting) {
		super(title, setting.getMinValue(), setting.getMaxValue() / 2, setting.getMaxValue(), prefix, middle, suffix, setting.getDefaultValue(), adjusting);
		this.setting = setting;
		// A null set counts as a match, so the slider reconfigures from the setting's stored value
		// immediately.
		this.selectionChanged((Set<Setting>)null);
	}
	

	@Override
	public void fireIfChanged() {
		// Nothing is written while the value is still adjusting, so only settled values reach the
		// setting.
		if (getValueIsAdjusting()) {
			return;
		}
		int intValue = getValue();
		setting.setValue(intValue);
		Setting.notifyChanged(new Setting[] { setting });
	}


	@Override
	public void selectionChanged(Set<Setting> selSettings) {
		// only reconfigure when this slider's setting is among the changed ones
		if (selSettings != null && !selSettings.contains(setting)) {
			return;
		}
		
		reconfigure(setting.getMinValue(), setting.getMaxValue() / 2, setting.getMaxValue(), prefix, null, suffix, setting.getDefaultValue(), setting.getStoredValue(), false);
	}
}
