package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JComboBox;

/**
 * The advanced row of the {@link FieldSelectionPanel}: the field's check box, which chooses it as a breakdown, and
 * a chooser of the result function for the field (none, or one of the registered functions).
 */
public class AdvancedFieldRow extends FieldRow {

	private static final long serialVersionUID = 1L;

	/** The names of the functions, as {@link SettingRegistry#findByName(String)} finds them; the first is none. */
	private final JComboBox<String> functionCombo = new JComboBox<String>();

	/** The function loaded for the field, kept so that its other settings (its weight field) are saved back. */
	private FunctionRule function;

	public AdvancedFieldRow(FieldSelectionPanel parentPanel, DataTable2 model, Field2 field) {
		super(parentPanel, model, field);
		functionCombo.addItem(null);
		for (final String name : SettingRegistry.getNames()) {
			functionCombo.addItem(name);
		}
		add(checkBox, BorderLayout.CENTER);
		add(functionCombo, BorderLayout.EAST);
	}

	@Override
	public void applyFunction(FunctionRule function) {
		this.function = function;
		final AbstractAttribute attribute = function == null ? null : function.getFunction();
		functionCombo.setSelectedItem(attribute == null ? null : attribute.getDescriptorKey());
		setActive(false, false);
	}

	@Override
	public void applySettings(Breakdown breakdown) {
		this.breakdown = breakdown;
		setActive(true, false);
	}

	@Override
	public FunctionRule getFunction() {
		final String name = (String) functionCombo.getSelectedItem();
		if (name == null) {
			return null;
		}
		if (function != null && name.equalsIgnoreCase(function.functionName)) {
			return function;
		}
		return new FunctionRule(getFieldName(), name);
	}

	@Override
	public Breakdown getSettings() {
		return isActive() ? createBreakdown() : null;
	}

	@Override
	public void reset(boolean expand, boolean notify) {
		function = null;
		breakdown = null;
		functionCombo.setSelectedItem(null);
		functionCombo.setVisible(expand);
		setActive(false, notify);
	}

	@Override
	public void refreshVisibility(boolean anySelected) {
		functionCombo.setVisible(!isActive());
	}
}
