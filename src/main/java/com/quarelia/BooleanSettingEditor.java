/*
 * Edits a yes/no setting by adding a combo box of the setting's choice labels under the base
 * editor's rows. buildLayout must run before loadDescriptor, because it creates the box that
 * loading selects in. The choice is saved as a new setting built from whether the first label is
 * selected.
 */
package com.quarelia;

import javax.swing.JComboBox;

/**
 * The editor of a yes/no setting ({@link BooleanSetting}): its name and its default answer.
 */
public class BooleanSettingEditor extends NamedItemEditor<BooleanValueType, BooleanSetting, BooleanSettingEditor> {

	private JComboBox<String> defaultBox;

	public BooleanSettingEditor(Callback4 owner, BooleanSetting setting, boolean hasNameField, boolean validateOnSave) {
		super(owner, setting, hasNameField, validateOnSave);
	}

	@Override
	public BooleanValueType getDefinition() {
		return BooleanValueType.INSTANCE;
	}

	@Override
	protected void buildLayout() throws EditorException {
		super.buildLayout();
		defaultBox = new JComboBox<String>(BooleanSetting.getChoiceLabels());
		addRow("", defaultBox);
	}

	@Override
	protected void loadDescriptor(BooleanSetting setting) {
		super.loadDescriptor(setting);
		// Index 0 stands for true and index 1 for false, matching how createValue reads the box
		// back.
		defaultBox.setSelectedIndex(setting.defaultValue ? 0 : 1);
	}

	@Override
	protected BooleanSetting createValue() {
		// Any selection other than index 0 reads as false, including none (index -1).
		final boolean value = defaultBox.getSelectedIndex() == 0;
		return new BooleanSetting(null, value, value);
	}
}
