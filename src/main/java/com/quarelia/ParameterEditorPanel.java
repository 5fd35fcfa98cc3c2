/*
 * Edits a DelimitedListParameter through four inputs: an optional field name, a drop-down that
 * chooses a named value source, a values list with a separator used when no source is chosen, and
 * an auto-convert flag. buildUi creates the controls. bindValue copies a parameter into them, and
 * createValue reads them back into a new parameter. createValue skips the values and the separator
 * whenever the drop-down has a selection. A label above the values shows the trimmed field name,
 * and when that is empty it falls back to a configurable label and then to a message.
 */
package com.quarelia;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.TextPrefix;
import com.quarelia.util.ValidationException;

public class ParameterEditorPanel extends BaseEditorPanel2<DelimitedListParameter> {

	/**
	 * Stays null when useFieldName is false at build time; because every later use checks
	 * useFieldName first, setUseFieldName must be called before buildUi.
	 */
	private BorderedPanel3 nameInput;
	private SelectableDropDown valueEditor;
	private BorderedPanel2 valuesInput;
	private BaseLabel titleLabel;
	private ScrollPolicyPane scrollPane;
	private BorderedPanel3 descriptionInput;
	private ThemedCheckBox autoConvertCheckBox;

	private static final String lookupStrings[];

	// decodes the lookup strings, stored in two parts with their own masks
	static {
		// Fills nine slots from two encoded parts, decoded with mask 60 for the first and 118 for
		// the second. Each part starts with a chunk of length 6, and each character is XORed with
		// the mask combined with a key that cycles with the index mod 7.
		final String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 6;
		int mask = 60;
		boolean lastPart = false;
		int pos = -1;
		if (length > 0) while (true) {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 24;
						break;
					case 1:
						key = 127;
						break;
					case 2:
						key = 24;
						break;
					case 3:
						key = 79;
						break;
					case 4:
						key = 15;
						break;
					case 5:
						key = 113;
						break;
					default:
						key = 86;
						break;
				}
				chars[index] = (char) (chars[index] ^ (mask ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// While chunks remain, the character after the current chunk gives the next length; at
			// the end of the first part, pos, length and mask are reset for the second part, and
			// lastPart ends the loop after that.
			if ((pos += chunkLength) < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			encoded = "";
			length = encoded.length();
			chunkLength = 6;
			mask = 118;
			pos = -1;
			lastPart = true;
		}
		lookupStrings = decoded;
	}

	public ParameterEditorPanel(final Owner2 owner, final com.quarelia.pub.EditorFactory viewer, final SortedValueSource dm,
			final boolean canModify) {
		super(owner, viewer, dm, canModify);

		// setLabels can replace the first two values, but sectionTitle is only read when buildUi
		// adds its row, whereas fallbackLabel is read again by each updateTitle.
		this.fallbackLabel = Messages.get(lookupStrings[7]);
		this.sectionTitle = Messages.get(lookupStrings[4]);
		// The summary note is TextPrefix.get() followed by a space and the message.
		this.summaryText = TextPrefix.get() + " " + Messages.get(lookupStrings[8]);
		this.useFieldName = true;
	}

	@Override
	protected ElementType2<DelimitedListParameter> getTemplate() {
		// getDefault and setValue(null) both build their default parameter from this template.
		return Globals.displayName;
	}

	private String fallbackLabel;

	private String sectionTitle;

	private String summaryText;

	private boolean useFieldName;

	public void setLabels(final String fallbackLabel, final String sectionTitle) {
		this.fallbackLabel = fallbackLabel;
		this.sectionTitle = sectionTitle;
	}

	public void setUseFieldName(final boolean useFieldName) {
		this.useFieldName = useFieldName;
	}

	@Override
	protected void buildUi() throws UiException {

		Bean[] b = Globals.getBeans();

		{
			if (useFieldName) {
				this.nameInput = new BorderedPanel3(this, 25);
				this.nameInput.addUpdateListener(this.updateListener);
				addRow(Messages.get(lookupStrings[1]) + "", this.nameInput);
			}

		}

		{
			this.valueEditor = new SelectableDropDown(this.context, this);
			this.valueEditor.comboBox.addListener(this.changeHandler);

			this.valuesInput = new BorderedPanel2(this, 8, 20);
			this.valuesInput.addUpdateListener(this.updateListener);
			this.valuesInput.setBorder(BorderFactory.createEmptyBorder());
			this.scrollPane = new OwnedSizedPanel(this, this.valuesInput, ScrollPolicy.ALWAYS, ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE);

			// The combo, a horizontal glue and the scroll pane share one row, placed by
			// StringGridBagLayout through the constraint strings in slots 6, 5 and 2.
			final JPanel ui = new JPanel(new StringGridBagLayout());
			ui.setOpaque(false);
			final ListComboBox combo = this.valueEditor.comboBox;
			ui.add(combo, lookupStrings[6]);
			ui.add(Box.createHorizontalGlue(), lookupStrings[5]);
			ui.add(this.scrollPane, lookupStrings[2]);

			// The label starts empty and is filled by updateTitle once every control exists.
			this.titleLabel = createLabel("");
			this.titleLabel.setLabelFor(ui);
			addLabeledRow(null, this.titleLabel, ui);
		}

		{
			this.descriptionInput = new BorderedPanel3(this, 3);
			this.descriptionInput.addUpdateListener(this.updateListener);
			// This row's label is set only here, so a later setLabels does not change it.
			final JPanel ui = addRow(this.sectionTitle + "", this.descriptionInput);

			final JPanel summaryPanel = addNote(this.summaryText);

			this.autoConvertCheckBox = createCheckBox();

			addRow(Messages.get(lookupStrings[3]) + "", this.autoConvertCheckBox);
			
			// The drop-down is given the values pane, the separator row and the note, which are
			// the same inputs that createValue ignores when a named source is chosen.
			this.valueEditor.addHiddenComponents(this.scrollPane, ui, summaryPanel);
		}

		updateTitle();
		
		// When Globals.getBeans() returned non-null before the build, Bean's cache is replaced by
		// a fresh three-slot array afterwards.
		if (b != null) {
			Bean.setCache(new String[3]);
		}
	}

	@Override
	protected void bindValue(final DelimitedListParameter data) {
		// A null field name leaves whatever text the name field already has.
		if ((data.fieldName != null) && this.useFieldName)
			this.nameInput.setText(data.fieldName);
		this.valueEditor.setSelectedValue(data.values_parameterName);
		// Null values leave the values text as it is, while the separator and the checkbox are
		// always overwritten.
		if (data.values != null)
			this.valuesInput.setText(data.getValuesText());
		this.descriptionInput.setText(data.getSeparator());
		this.autoConvertCheckBox.setSelected(data.autoConvertDataType);

		updateTitle();
	}

	@Override
	public void refreshLabels() {
		super.refreshLabels();
		updateTitle();
	}

	private void updateTitle() {
		// For example, a name of "  Region " gives the title "Region"; a blank name gives
		// fallbackLabel, and when that is null, the message for slot 0.
		String t = null;
		if (this.useFieldName) {
			t = this.nameInput.getText().trim();
			if (!(t.length() > 0))
				t = null;
		}
		if (t == null)
			t = this.fallbackLabel;
		if (t == null)
			t = Messages.get(lookupStrings[0]);
		this.titleLabel.setText(t + "");
	}

	@Override
	protected DelimitedListParameter createValue() throws ValidationException {

		final DelimitedListParameter value = new DelimitedListParameter();

		// The name is stored untrimmed, unlike the title that is shown.
		if (this.useFieldName)
			value.setFieldName(this.nameInput.getText());
		value.values_parameterName = this.valueEditor.getSelectedValue();
		// With a named source chosen, the separator and values are left unset on the new
		// parameter.
		if (value.values_parameterName == null) {
			value.setSeparator(this.descriptionInput.getText());
			value.setValuesText(this.valuesInput.getText());
		}
		value.autoConvertDataType = this.autoConvertCheckBox.isSelected();

		return value;
	}

	@Override
	public void onRename(final String oldName, final String newName) {
		// The base method does nothing; the drop-down then updates its own references to the
		// renamed name.
		super.onRename(oldName, newName);

		this.valueEditor.onRename(oldName, newName);
	}

}
