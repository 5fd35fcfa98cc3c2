/*
 * Builds the form for a field-list data set source, with a check-box group of column titles taken
 * from the options' change sets and an optional name for a source field. apply() creates the
 * controls, and populate() and getCurrentValue() use the fields it assigns, so it must run before
 * either of them. populate() copies a saved DataSetSourceAction into the controls, and
 * getCurrentValue() builds a new one from them. Toggling the create check box shows or hides the
 * name row through updateVisibility().
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.CaseInsensitiveString;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.res.NameMatcher;
import com.quarelia.util.ValidationException;
import com.quarelia.util.ValueUtils;

class FieldListSourcePanel extends ConfigPanel<DataSetKind, DataSetSourceAction, FieldListSourcePanel> {

	private ThemedCheckBox createSourceCheckBox;
	private CheckBoxGroupPanel fieldMapEditor;
	private BasePanel mappingPanel;
	private BorderedPanel3 sourceFieldText;

	private javax.swing.JPanel sourceFieldPanel;

	private CheckBoxWidget fieldList;

	public FieldListSourcePanel(Owner2 owner, com.quarelia.pub.EditorFactory factory, List<LoadableSpec> sources, SortedValueSource formatter, boolean editable) {
		super(owner, factory, sources, formatter, editable);
	}

	@Override
	protected void apply() throws ConfigException {
		boolean flagged = Flags.isSet();
		setTitle(Messages.get(strings[3]));

		// Group the source names by column title
		Map<CaseInsensitiveString, ArrayList<String>> columnMap = new LinkedHashMap<CaseInsensitiveString, ArrayList<String>>();
		for (int i = 0; i < options.size(); i++) {
			ChangeSet changeSet = options.get(i).toChangeSet(null);
			for (int j = 0; j < changeSet.getColumnCount(); j++) {
				// Keys ignore case and the LinkedHashMap keeps first-seen order, so "Name" from
				// option 0 and "NAME" from option 1 share one entry holding both source names.
				CaseInsensitiveString key = new CaseInsensitiveString(changeSet.getColumnTitle(j));
				ArrayList<String> sourceNames = columnMap.get(key);
				if (sourceNames == null) {
					sourceNames = new ArrayList<String>();
					columnMap.put(key, sourceNames);
				}
				// names is read by the same index i as options, so the two lists must line up.
				sourceNames.add(names.get(i));
				if (flagged) {
					Bean.setStrings(new String[3]);
					break;
				}
			}
			if (flagged) {
				break;
			}
		}

		fieldMapEditor = new CheckBoxGroupPanel(this, columnMap);
		// The group's summary widget is what the row shows, while selection is read and written
		// through fieldMapEditor.
		this.fieldList = fieldMapEditor.summaryButton;
		fieldList.setFontSize(textSize);
		fieldList.setAllowVisible(false);
		fieldList.applyDefaults();
		fieldList.setLabelText(strings[0]);
		addRow(Messages.get(strings[5]) + "", fieldList); //$NON-NLS-1$

		// Source field creation
		setTitle(Messages.get(strings[4]));
		addSection(ViewHelper.createLayout());
		createSourceCheckBox = createCheckBox();
		addRow(Messages.get(strings[6]), createSourceCheckBox);

		mappingPanel = new BasePanel(this);
		mappingPanel.setOwner(this);
		mappingPanel.setCallback(this);
		add(mappingPanel, strings[1]);

		sourceFieldText = new BorderedPanel3(this);
		sourceFieldText.setFontSize(textSize);
		sourceFieldText.setColumns(25);
		// The returned row panel is kept so that updateVisibility() can hide the label and text
		// field together.
		sourceFieldPanel = mappingPanel.addLabeledRow(Messages.get(strings[7]) + "", sourceFieldText); //$NON-NLS-1$
	}

	@Override
	protected void populate(DataSetSourceAction spec) {
		boolean flagged = Flags.isSet();

		// Fields list
		fieldMapEditor.setSelection(spec.action.fieldList);

		// Create source field
		createSourceCheckBox.setSelected(spec.action.createSourceField);
		// With no saved name, the text field keeps whatever it held and nothing is completed.
		if (spec.action.sourceFieldName != null) {
			sourceFieldText.setText(spec.action.sourceFieldName);
			ArrayList<String> hints = new ArrayList<String>();
			for (ChangeSet changeSet : getSources()) {
				hints.addAll(changeSet.getNames());
				if (flagged) {
					break;
				}
			}
			// If the saved name matches a source field name other than by case, the text is
			// replaced. The refresh is queued on the event thread so that it runs after populate()
			// has returned.
			String expand = NameMatcher.match(spec.action.sourceFieldName, hints);
			if (!ValueUtils.equalIgnoreCase(spec.action.sourceFieldName, expand)) {
				sourceFieldText.setText(expand);
				EdtUtil.invokeLater(new CleanupTask(this));
			}
		}

		// Brings the name row into line with the check box state that was just restored.
		updateVisibility();
	}

	/** Run once the source field's name was completed to a field's name: the panel's state follows the new text. */
	void cleanup() {
		refreshState();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The row visibility is updated before the superclass handles the event.
		if (e.getSource() == createSourceCheckBox) {
			updateVisibility();
		}

		super.actionPerformed(e);
	}

	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		sourceFieldPanel.setVisible(createSourceCheckBox.isSelected());
	}

	@Override
	public DataSetKind getDefinition() {
		return DataSetKind.FIELD_LIST;
	}

	@Override
	public DataSetSourceAction getCurrentValue() throws ContextException {
		DataSetSourceAction spec = new DataSetSourceAction();

		// Fields list
		StringList fieldsList = fieldMapEditor.getSelection();
		// A full selection is stored as null rather than as a list. For example, 5 of 5 checked
		// gives null, and 3 of 5 gives those 3 names.
		spec.action.fieldList = (fieldsList.size() == fieldMapEditor.getItemCount()) ? null : fieldsList;

		// Create source field
		spec.action.createSourceField = createSourceCheckBox.isSelected();
		if (spec.action.createSourceField) {
			// An empty or all-blank name is rejected. When the box is unchecked, sourceFieldName
			// is left unset.
			String text = sourceFieldText.getText().trim();
			if (text.length() == 0) {
				throw new ValidationException(strings[2]);
			}
			spec.action.sourceFieldName = text;
		}

		return spec;
	}

	private static final String[] strings;

	static {
		// Each encoded table is a run of chunks, each chunk preceded by its length; the first length is given here
		String[] encoded = { "", "" };
		int[] firstLengths = { 9, 7 };
		int[] seeds = { 82, 11 };
		int[] keys = { 69, 111, 107, 79, 38, 62, 5 };
		String[] out = new String[8];
		int count = 0;
		// Each part decodes into consecutive slots of out, which holds 8 entries.
		for (int part = 0; part < encoded.length; part++) {
			String data = encoded[part];
			int chunkLength = firstLengths[part];
			int pos = 0;
			// An empty table adds nothing.
			if (data.length() != 0) while (true) {
				char[] c = data.substring(pos, pos + chunkLength).toCharArray();
				int n = 0;
				do {
					// Each char is XORed with the part's seed and with keys cycled by index. For
					// example, index 8 in part 0 uses 82 ^ keys[1] = 82 ^ 111 = 61.
					c[n] ^= seeds[part] ^ keys[n % 7];
					n++;
				} while (n < c.length);
				out[count++] = new String(c).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				// The char after each chunk gives the next chunk's length and is then skipped.
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		strings = out;
	}
}
