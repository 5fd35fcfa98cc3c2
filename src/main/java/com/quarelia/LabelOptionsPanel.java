package com.quarelia;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;

/**
 * The options of a unique-values breakdown ({@link OverallValueType}): whether its values are
 * labelled, and whether the missing values and an "all" entry get a value of their own.
 */
public class LabelOptionsPanel extends Document2 {

	private final JCheckBox labelledBox;
	private final JCheckBox includeNullsBox;
	private final JCheckBox includeAllBox;

	public LabelOptionsPanel(ListenerMarker changeListener, DataTable2 context) {
		super(changeListener, context);

		this.labelledBox = createBox(com.quarelia.util.Messages.get("Show labels"), 0);
		this.includeNullsBox = createBox(com.quarelia.util.Messages.get("Include missing values"), 1);
		this.includeAllBox = createBox(com.quarelia.util.Messages.get("Include all"), 2);
	}

	private JCheckBox createBox(String text, int row) {
		JCheckBox box = new JCheckBox(text);
		box.setOpaque(false);
		box.addItemListener(changeListener);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = row;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.WEST;
		add(box, constraints);
		return box;
	}

	/** Shows the options of the breakdown. */
	public void setFromSettings(Breakdown fieldSpec) {
		setSelected(this.labelledBox, fieldSpec.labelled == null || fieldSpec.labelled.booleanValue());
		setSelected(this.includeNullsBox, fieldSpec.includeNulls);
		this.includeNullsBox.setEnabled(fieldSpec.isNullsSupported());
		setSelected(this.includeAllBox, fieldSpec.includeAll);
	}

	/** Sets the box without reporting it as a change of the user's. */
	private void setSelected(JCheckBox box, boolean selected) {
		box.removeItemListener(changeListener);
		box.setSelected(selected);
		box.addItemListener(changeListener);
	}

	/** Writes the options into the breakdown. */
	public void applyTo(Breakdown fieldSpec) {
		saveSettings(fieldSpec);
	}

	@Override
	public void saveSettings(Breakdown fieldSpec) {
		fieldSpec.labelled = Boolean.valueOf(this.labelledBox.isSelected());
		if (fieldSpec.isNullsSupported()) {
			fieldSpec.includeNulls = this.includeNullsBox.isSelected();
		}
		fieldSpec.includeAll = this.includeAllBox.isSelected();
	}
}
