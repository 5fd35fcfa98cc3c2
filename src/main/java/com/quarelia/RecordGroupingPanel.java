/*
 * Builds and runs a Swing form for editing a task that groups records by a list of fields. apply
 * must run first: it creates every widget and adds it as a labelled row, and the other methods
 * read those fields. populateFromAction copies an action's settings into the widgets, and
 * getCurrentValue reads them back into a new GroupFieldsTask, checking the group size and, when
 * enabled, the instances field name. Toggling the instances checkbox triggers refresh, and
 * updateInstancesPanelVisibility shows the name row only while that box is selected.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;

/**
 * Editor panel for an action that groups records by a list of fields.
 */
class RecordGroupingPanel extends ActionEditorPanel<TaskKind2, GroupFieldsTask, RecordGroupingPanel> {

	RecordGroupingPanel(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> options, SortedValueSource formatter, boolean validateFormulas)
	{
		super(owner, editorFactory, options, formatter, validateFormulas);
	}

	@Override
	public TaskKind2 getDefinition() {
		return TaskKind2.RECORD_GROUPING;
	}

	private CheckBoxList fieldListEditor;
	private BorderedPanel3 groupSizeField;
	private ThemedCheckBox caseSensitiveBox;
	private BaseSelector recordOutputChooser;
	private ThemedCheckBox createInstancesBox;
	private BorderedPanel3 instancesFieldNameField;
	private JPanel instancesPanel;
	private ThemedCheckBox warningIfEmptyBox;

	@Override
	protected void apply() throws EditorException {

		// Takes the first entry of options, so an empty list throws IndexOutOfBoundsException
		// before any widget exists.
		ChangeSet cs = this.options.get(0).load(null);
		fieldListEditor = new OwnedFlagGroup(this, cs);
		addRow(com.quarelia.util.Localization.get(strings[8]) + "", wrap(fieldListEditor));
		groupSizeField = new BorderedPanel3(this, 5);
		groupSizeField.setChangeListener(changeListener);
		addRow(com.quarelia.util.Localization.get(strings[2]) + "", groupSizeField);
		caseSensitiveBox = createCheckBox();
		addRow(com.quarelia.util.Localization.get(strings[7]) + "", caseSensitiveBox);
		recordOutputChooser = createSelector(GroupSettings.RECORD_OUTPUT);
		addRow(com.quarelia.util.Localization.get(strings[4]) + "", wrap(recordOutputChooser));

		createInstancesBox = createCheckBox();
		addRow(com.quarelia.util.Localization.get(strings[0]) + "", createInstancesBox);

		addText(com.quarelia.util.Localization.get(strings[9]));
		instancesFieldNameField = new BorderedPanel3(this, 25);
		instancesFieldNameField.setChangeListener(changeListener);
		// The returned row is kept so that updateInstancesPanelVisibility can hide the label and
		// field together.
		instancesPanel = addRow(com.quarelia.util.Localization.get(strings[6]) + "", instancesFieldNameField);
		warningIfEmptyBox = createCheckBox();
		addRow(com.quarelia.util.Localization.get(strings[3]) + "", warningIfEmptyBox);
		addText(com.quarelia.util.Localization.get(strings[5]));
	}

	@Override
	protected void populateFromAction(GroupFieldsTask action) {
		FieldLists.setFields(fieldListEditor, action.action.fieldList);
		// The group size goes out as a decimal string, which getCurrentValue parses back with
		// Integer.parseInt.
		groupSizeField.setText(String.valueOf(action.action.groupSize));
		caseSensitiveBox.setSelected(action.action.caseSensitive);
		recordOutputChooser.setSelectedValue((Object) action.action.recordOutput);
		createInstancesBox.setSelected(action.action.createInstancesField);
		instancesFieldNameField.setText(action.action.instancesFieldName);
		warningIfEmptyBox.setSelected(action.action.warningIfEmptyValues);

		// Runs after the checkbox is set from the action, so the name row's visibility matches the
		// loaded value.
		refresh();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Refreshes before the superclass handling so the name row appears or disappears as soon
		// as the box is toggled.
		if (e.getSource() == this.createInstancesBox)
			refresh();
		super.actionPerformed(e);
	}

	@Override
	protected void updateInstancesPanelVisibility() {
		super.updateInstancesPanelVisibility();
		instancesPanel.setVisible(createInstancesBox.isSelected());
	}

	@Override
	public GroupFieldsTask getCurrentValue() throws com.quarelia.util.UserInputException {
		GroupFieldsTask action = new GroupFieldsTask();

		action.action.fieldList = FieldLists.getFields(fieldListEditor, true);

		int groupSize;
		try {
			// The text is not trimmed, so " 5", an empty field or a value beyond int range all
			// fail, while "-3" is accepted.
			groupSize = Integer.parseInt(groupSizeField.getText());
		} catch(NumberFormatException nfe) {
			throw new com.quarelia.util.CodedException(strings[1]);
		}
		action.action.groupSize = groupSize;

		action.action.caseSensitive = caseSensitiveBox.isSelected();
		// The cast expects the selector's values to be Strings.
		action.action.recordOutput = (String) recordOutputChooser.getSelectedValue();

		action.action.createInstancesField = createInstancesBox.isSelected();
		// When the box is clear, the name is not read and keeps whatever a new GroupFieldsTask
		// holds.
		if (action.action.createInstancesField) {
			// Trimming makes a name of only spaces count as empty and be rejected.
			action.action.instancesFieldName = instancesFieldNameField.getText().trim();
			if (action.action.instancesFieldName.length() == 0)
				throw new com.quarelia.util.EmptyInputException(strings[10]);
		}

		action.action.warningIfEmptyValues = warningIfEmptyBox.isSelected();
		return action;
	}

	private static final String[] strings;

	// Decodes the panel's strings from two encoded blocks of length-prefixed chunks.
	static
	{
		// Has eleven slots, matching the indices 0 to 10 used above.
		String[] decoded = new String[11];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		// Only the first chunk's length is fixed here; each later length is read from the
		// character just after the previous chunk.
		char chunkLength = '\u0016';
		int position = -1;
		int key = 120;
		boolean secondBlock = false;
		if (encodedLength > 0) while (true) {
			// Steps past the length character, or from -1 to 0 for the first chunk.
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 98; break;
				case 1: mask = 42; break;
				case 2: mask = 109; break;
				case 3: mask = 5; break;
				case 4: mask = 29; break;
				case 5: mask = 63; break;
				default: mask = 108; break;
				}
				// Each character is XORed with key ^ mask, where the mask cycles through seven
				// values by position within the chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			// The first block's end switches to the second block with its own start length and
			// key; the second block's end stops decoding.
			if (secondBlock)
				break;
			secondBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u009f';
			position = -1;
			key = 56;
		}
		strings = decoded;
	}
}
