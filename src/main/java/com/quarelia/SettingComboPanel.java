package com.quarelia;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

/**
 * The row at the top of a value chooser ({@link ValueChooser}): a combo of the named settings (presets) that the
 * chooser's model keeps as resources, and, where the chooser allows it, a check box that turns the chosen value on.
 * Picking a preset puts its setting into the chooser; the combo shows the preset that matches the chooser's value, or
 * none once the value is edited.
 */
public class SettingComboPanel extends JPanel {

	private static final String LABEL = "Preset:";

	final ValueChooser chooser;
	final AbstractHueFactory model;
	final JComboBox settingCombo = new JComboBox();
	final JCheckBox optionCheckBox = new JCheckBox();
	private final boolean allowsSelection;
	private Setting2 current;
	private boolean updating;

	public SettingComboPanel(ValueChooser chooser, AbstractHueFactory model, boolean allowsSelection) {
		super(new BorderLayout(5, 0));
		this.chooser = chooser;
		this.model = model;
		this.allowsSelection = allowsSelection;
		setOpaque(false);

		optionCheckBox.setOpaque(false);
		optionCheckBox.setVisible(allowsSelection);
		optionCheckBox.addItemListener(new SelectionItemListener(this));
		settingCombo.addItemListener(new SettingComboListener(this));
		settingCombo.addActionListener(new DelegatingActionListener5(this));

		add(optionCheckBox, BorderLayout.WEST);
		add(new JLabel(getLabel()), BorderLayout.CENTER);
		add(settingCombo, BorderLayout.EAST);
	}

	/** The text in front of the presets. */
	public static String getLabel() {
		return Messages.get(LABEL);
	}

	/** Shows the preset that matches the chooser's new value (loading the presets on first use). */
	public void setSetting(Setting2 setting) {
		this.current = setting;
		if (settingCombo.getItemCount() == 0) {
			refreshSettings();
		} else {
			selectMatching();
		}
	}

	/** Shows the preset that matches the value a chooser picked, as {@link #setSetting(Setting2)}. */
	public void apply(Setting2 setting) {
		setSetting(setting);
	}

	/** Puts the selected preset's setting into the chooser and turns the value on. */
	public void onSettingSelected() {
		if (updating) {
			return;
		}
		NamedSetting selected = (NamedSetting) settingCombo.getSelectedItem();
		if (selected == null || selected.setting == null) {
			return;
		}
		updating = true;
		try {
			if (allowsSelection) {
				optionCheckBox.setSelected(true);
			}
			current = selected.setting;
			chooser.setValue((Setting2) selected.setting.copy());
		} finally {
			updating = false;
		}
	}

	/** Puts the selected preset in again where the chooser's value was edited away from it. */
	public void refreshIfChanged() {
		if (updating) {
			return;
		}
		NamedSetting selected = (NamedSetting) settingCombo.getSelectedItem();
		if (selected != null && selected.setting != null && !selected.setting.equalsDeep(chooser.readValue())) {
			onSettingSelected();
		}
	}

	/** Reads the presets again from the model's resources and selects the one that matches the chooser's value. */
	public void refreshSettings() {
		updating = true;
		try {
			settingCombo.removeAllItems();
			if (model != null) {
				for (Resource resource : (Collection<Resource>) model.getResources()) {
					NamedSetting preset = readPreset(resource);
					if (preset != null) {
						settingCombo.addItem(preset);
					}
				}
			}
			selectMatching();
		} finally {
			updating = false;
		}
	}

	private void selectMatching() {
		boolean wasUpdating = updating;
		updating = true;
		try {
			for (int i = 0; i < settingCombo.getItemCount(); i++) {
				NamedSetting preset = (NamedSetting) settingCombo.getItemAt(i);
				if (current != null && preset.setting != null && preset.setting.equalsDeep(current)) {
					settingCombo.setSelectedIndex(i);
					return;
				}
			}
			settingCombo.setSelectedIndex(-1);
		} finally {
			updating = wasUpdating;
		}
	}

	private static NamedSetting readPreset(Resource resource) {
		if (resource == null || !resource.exists()) {
			return null;
		}
		try {
			Object bean = resource.readBean();
			return bean instanceof NamedSetting ? (NamedSetting) bean : null;
		} catch (IOException e) {
			ErrorReporter2.logException(e);
			return null;
		}
	}
}
