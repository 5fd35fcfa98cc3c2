package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * The slider panel of a whole-number setting ({@link LongSetting}), the twin of {@link DoubleVariableUi}: the slider
 * over the setting's range (LongSettingSlider), steps of one. Moving the slider sets the setting's current value, which
 * the panel's model records; while the group's {@link OptionSource#updateOnRelease} flag is on, only once the slider
 * is released.
 */
public class LongVariableEditor extends SettingPanel {

	/** The group of option controls that the panel belongs to. */
	final OptionSource options;

	/** Records the changes of the setting made through the slider. */
	final Updater model = updater;

	final IDecimalSlider slider;

	public LongVariableEditor(DataTable table, LongSetting setting, OptionSource group) {
		super(table, setting, group);
		this.options = Objects.requireNonNull(group);
		this.slider = new LongSettingSlider(this, setting.name, setting.minimumValue, (setting.minimumValue + setting.maximumValue) / 2.0,
				setting.maximumValue, null, null, null, setting.currentValue, 1);
		add(slider);
	}

	/** The whole-number setting that the panel shows. */
	public Object getVariable() {
		return getSetting();
	}

	@Override
	public boolean onChange(ChangeEvent2 event) {
		if (!(getSetting() instanceof LongSetting)) {
			return true;
		}
		LongSetting setting = (LongSetting) getSetting();
		slider.reconfigure(setting.minimumValue, (setting.minimumValue + setting.maximumValue) / 2.0, setting.maximumValue, null, null, null,
				setting.defaultValue, setting.currentValue, false);
		return false;
	}

	@Override
	protected Collection<JComponent> getControls() {
		Collection<JComponent> controls = new ArrayList<JComponent>();
		controls.add(slider);
		return controls;
	}
}
