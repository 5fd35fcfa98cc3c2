/*
 * Builds the form for an overwrite-fields option: a checkable list of field names taken from the
 * first option's change set and filtered to create and update actions, plus an overwrite check
 * box. apply() creates both controls, so it must run before populate() copies a saved
 * FieldNamesOption into them or getCurrentValue() builds a new one from them.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class OverwriteFieldsPanel extends ConfigPanel<BeanRegistry2, FieldNamesOption, OverwriteFieldsPanel> {

	private CheckBoxList fieldNameEditor;
	private ThemedCheckBox overwriteCheckBox;

	public OverwriteFieldsPanel(Owner2 owner, com.quarelia.pub.EditorFactory factory, List<LoadableSpec> sources, SortedValueSource formatter, boolean editable) {
		super(owner, factory, sources, formatter, editable);
	}

	@Override
	protected void apply() throws ConfigException, SetupException {
		// Only the first option's change set feeds the field list.
		ChangeSet sourceData = options.get(0).toChangeSet(null);
		BeanTypeFilter filter = new BeanTypeFilter(Action4.CREATE, Action4.UPDATE);
		this.fieldNameEditor = new DependentRefreshPanel(this, sourceData, filter);

		// Show top editor
		Bean[] registry = BeanRegistry2.getBeans();
		// The editor is wrapped in a widget before it is placed in the first row.
		CheckBoxWidget top = createWidget(fieldNameEditor);
		addRow(Messages.get(strings[0]) + "", top);

		// Overwrite
		addHeader(Messages.get(strings[3]));
		overwriteCheckBox = createCheckBox();
		addRow(Messages.get(strings[1]) + "", overwriteCheckBox);

		addHeader(Messages.get(strings[2]));
		if (registry != null) {
			Bean.setStrings(new String[3]);
		}
	}

	@Override
	protected void populate(FieldNamesOption spec) {
		// Fields to overwrite
		SelectorUtil.setSelectedNames(fieldNameEditor, spec.action.fieldNames, false);

		// Overwrite checkbox
		overwriteCheckBox.setSelected(spec.action.overwriteData);
	}

	@Override
	public BeanRegistry2 getDefinition() {
		return BeanRegistry2.OVERWRITE_FIELDS;
	}

	@Override
	public FieldNamesOption getCurrentValue() throws ContextException {
		Bean[] registry = BeanRegistry2.getBeans();

		FieldNamesOption spec = new FieldNamesOption();

		// Fields to overwrite
		StringList fields = SelectorUtil.getSelectedNames(fieldNameEditor, false);
		// When nothing is selected, fieldNames is left unset instead of becoming an empty array.
		if (fields.size() > 0) {
			spec.action.fieldNames = fields.array;
		}

		// Overwrite checkbox
		spec.action.overwriteData = overwriteCheckBox.isSelected();

		if (Bean.getRegistryInstance() == null) {
			BeanRegistry2.setBeans(new Bean[2]);
		}
		return spec;
	}

	private static final String[] strings;

	static {
		// Each encoded table is a run of chunks, each chunk preceded by its length; the first length is given here
		String[] encoded = { "", "" };
		// This uses the same chunk decoding as the other panels, here with 4 output slots.
		int[] firstLengths = { 6, 74 };
		int[] seeds = { 76, 69 };
		int[] keys = { 92, 40, 39, 58, 46, 102, 26 };
		String[] out = new String[4];
		int count = 0;
		for (int part = 0; part < encoded.length; part++) {
			String data = encoded[part];
			int chunkLength = firstLengths[part];
			int pos = 0;
			if (data.length() != 0) while (true) {
				char[] c = data.substring(pos, pos + chunkLength).toCharArray();
				int n = 0;
				do {
					// The key for index n is the part's seed XOR keys[n % 7].
					c[n] ^= seeds[part] ^ keys[n % 7];
					n++;
				} while (n < c.length);
				out[count++] = new String(c).intern();
				pos += chunkLength;
				if (pos >= data.length()) {
					break;
				}
				// The char after a chunk is the next chunk's length. Decoding stops once pos
				// reaches the end of data.
				chunkLength = data.charAt(pos);
				pos++;
			}
		}
		strings = out;
	}
}
