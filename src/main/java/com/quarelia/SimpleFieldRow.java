package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The simple row of the {@link FieldSelectionPanel}: the field's check box, which chooses it as a breakdown, and
 * the name of the result function loaded for the field, which the row keeps and saves back unchanged.
 */
public class SimpleFieldRow extends FieldRow {

	private static final long serialVersionUID = 1L;

	/** The result function loaded for the field, or null. */
	private FunctionRule function;

	/** Shows the name of the loaded result function. */
	private final JLabel functionLabel = new JLabel();

	public SimpleFieldRow(FieldSelectionPanel parentPanel, DataTable2 model, Field2 field) {
		super(parentPanel, model, field);
		add(checkBox, BorderLayout.CENTER);
		add(functionLabel, BorderLayout.EAST);
		functionLabel.setVisible(false);
	}

	@Override
	public void applyFunction(FunctionRule function) {
		this.function = function;
		final AbstractAttribute attribute = function == null ? null : function.getFunction();
		functionLabel.setText(attribute == null ? "" : attribute.getDisplayName());
		setActive(false, false);
	}

	@Override
	public void applySettings(Breakdown breakdown) {
		this.breakdown = breakdown;
		setActive(true, false);
	}

	@Override
	public FunctionRule getFunction() {
		return function;
	}

	@Override
	public Breakdown getSettings() {
		return isActive() ? createBreakdown() : null;
	}

	@Override
	public void reset(boolean expand, boolean notify) {
		function = null;
		breakdown = null;
		functionLabel.setText("");
		functionLabel.setVisible(false);
		setActive(false, notify);
	}

	@Override
	public void refreshVisibility(boolean anySelected) {
		functionLabel.setVisible(anySelected && !isActive() && function != null);
	}
}
