/*
 * Edits one option value made of a table column and a value from that column. createComponent
 * looks up the option's input table and its change set through the owning StatisticsPanelBase. If
 * either is missing, it shows a warning label. Otherwise it builds a column selector and a value
 * list, both fed from the change set. setValue pushes a stored tuple into those widgets, and
 * getValue reads them back, returning null until they exist and a value is selected.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Palette;
import com.quarelia.util.Messages;
import com.quarelia.DataSelector;
import com.quarelia.BaseLabel;
import com.quarelia.DataTable;
import com.quarelia.EditorGroupPanel;
import com.quarelia.FieldEditor;
import com.quarelia.SelectorUtil;
import com.quarelia.TypeFilter;

import java.awt.Component;
import java.util.List;

public class DataFieldsPanel
		extends FieldEditor<RScriptFactory, FieldChoiceOptionMeta, InputDefinitionPanel, FieldValueTuple, DataFieldsPanel> {

	/**
	 * Set true only on the path where createComponent builds the widgets, so getValue returns null
	 * after a warning label was shown.
	 */
	private boolean initialized = false;

	private static final int GRID_COLUMNS = 2;

	private static final int GRID_ROW_HEIGHT = 52;

	// GUI components

	DataSelector columnTable;

	/**
	 * Assigned in the same branch as columnTable, so setValue and getValue only reach it after
	 * their columnTable check.
	 */
	ListDataLoader selectionPanel;

	private static final String noDataKey;

	// decodes the message key
	static {
		char[] charArray = "".toCharArray();
		int i = 0;
		// The guard keeps the do-while from touching element 0 of an empty array.
		if (charArray.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 64;
				break;
			case 3:
				mask = 77;
				break;
			case 4:
				mask = 126;
				break;
			case 5:
				mask = 7;
				break;
			default:
				mask = 41;
				break;
			}
			// The mask cycles with period seven, so index 8 uses mask 21 and its char is XORed
			// with 23 ^ 21 = 2.
			charArray[i] = (char) (charArray[i] ^ (23 ^ mask));
			i++;
		} while (i < charArray.length);
		noDataKey = new String(charArray).intern();
	}

	public DataFieldsPanel(EditorGroupPanel target, FieldChoiceOptionMeta model, FieldValueTuple container) {
		super(target, model, container);
	}

	@Override
	protected boolean isNullable() {
		return false;
	}

	@Override
	protected Component createComponent() {

		FieldChoiceOptionMeta opt = getMeta();

		// The group's container must be a StatisticsPanelBase, or this cast throws
		// ClassCastException.
		StatisticsPanelBase panel = (StatisticsPanelBase) group.container;
		// Read before any lookup so the current input source can be handed to the new value list
		// below.
		String editorId = InputDefinitionPanel.getInputSource();
		DataTable t = panel.owner.getTable(opt.inputDataDefinitionName);

		DataTable tc = panel.owner.getChangeSet(opt.inputDataDefinitionName);

		// Either lookup failing yields the warning label; the input source is cleared only when no
		// current Bean exists.
		if (t == null || tc == null) {
			BaseLabel label = createLabel(Messages.get(noDataKey));
			label.setForeground(Palette.WARNING);
			if (Bean.getCurrent() == null) {
				InputDefinitionPanel.setInputSource("");
			}

			return label;
		}

		// Both widgets read from the change set tc, while setValue and getValue map titles through
		// the table t.
		selectionPanel = new CallbackTask(this, tc);
		selectionPanel.setValue(editorId);
		initialized = true;

		TypeFilter fieldTypes = null;
		if (opt.fieldTypesInternal != null) {
			fieldTypes = FieldChoiceOptionMeta.toClasses(opt.fieldTypesInternal);
		}
		// fields widget - column table
		columnTable = new StringValueSelector(this, tc, fieldTypes);
		columnTable.retainRange(GRID_COLUMNS, GRID_ROW_HEIGHT);

		return createRow(wrap(columnTable), selectionPanel, true);
	}

	/** The selection list finished a load (CallbackTask): the chosen value may have changed. */
	void fieldsSelected() {
		fireChanged();
	}

	@Override
	protected void setValue(FieldValueTuple out) {
		FieldChoiceOptionMeta opt = getMeta();

		DataTable table = ((StatisticsPanelBase) group.container).owner.getTable(opt.inputDataDefinitionName);
		// The tuple holds a column index, turned back here into the title that the selector lists.
		String selectedColumnTitle = table.getColumnTitle(out.getColumn());

		if (columnTable != null) {
			SelectorUtil.select(columnTable, selectedColumnTitle, true);
			// The value list gets the column as input only when the title matched a selector item;
			// the value text is set either way.
			if (columnTable.getSelectedItem() != null) {
				selectionPanel.setInput(selectedColumnTitle);
			}
			selectionPanel.setValueText(out.getValue());
		}
	}

	@Override
	public FieldValueTuple getValue() throws ContextException {
		if (!initialized) {
			return null;
		}
		if (columnTable == null) {
			return null;
		}

		List<?> l = selectionPanel.getSelected();
		// An empty selection means no value has been chosen yet.
		if (l.size() <= 0) {
			return null;
		}

		String selectedColumnTitle = columnTable.getSelectedItem().toString();
		String val = selectionPanel.getSelectedItem().toString();
		FieldChoiceOptionMeta opt = getMeta();

		DataTable table = ((StatisticsPanelBase) group.container).owner.getTable(opt.inputDataDefinitionName);
		// Mirrors setValue: a title found at column 3 gives the tuple (3, val).
		int columnIndex = table.getColumnNumber(selectedColumnTitle);
		if (val != null && selectedColumnTitle != null) {
			return new FieldValueTuple<>(columnIndex, val);
		}
		return null;
	}

}
