package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.swing.JComponent;

/**
 * The slider panel of a number option ({@link NumericOption}), as {@link DateSliderPanel} is for a date setting: the
 * decimal slider over the option's range (DoubleOptionSlider). Moving the slider sets the option's current value,
 * which the panel's updater records; while the group's {@link OptionSource#layout} is active, only once the slider is
 * released.
 */
public class DoubleVariableUi extends SettingPanel {

	/** The group of option controls that the panel belongs to. */
	final OptionSource owner;

	final IDecimalSlider slider;

	public DoubleVariableUi(DataTable table, NumericOption option, OptionSource group) {
		super(table, option, group);
		this.owner = Objects.requireNonNull(group);
		this.slider = new DoubleOptionSlider(this, option.name, option.minimumValue, (option.minimumValue + option.maximumValue) / 2,
				option.maximumValue, null, null, null, option.currentValue);
		add(slider);
	}

	/** The number option that the panel shows. */
	public Object getOption() {
		return getSetting();
	}

	@Override
	public boolean onChange(ChangeEvent2 event) {
		if (!(getSetting() instanceof NumericOption)) {
			return true;
		}
		NumericOption option = (NumericOption) getSetting();
		slider.reconfigure(option.minimumValue, (option.minimumValue + option.maximumValue) / 2, option.maximumValue, null, null, null,
				option.defaultValue, option.currentValue, false);
		return false;
	}

	@Override
	protected Collection<JComponent> getControls() {
		Collection<JComponent> controls = new ArrayList<JComponent>();
		controls.add(slider);
		return controls;
	}
}
