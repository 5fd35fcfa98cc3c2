/*
 * A radio menu that chooses what a measure counts: either the record count or one table field.
 * `populateMenu` builds one item per table column, in column order. `readOptions` and
 * `updateControls` rely on that order, because an item's position stands for its column index.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.MeasureType;
import com.quarelia.ToggleAction;
import com.quarelia.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * The menu of what a measure measures: the count of records or a field of the table (the other measure menus
 * edit how it is shown). A field keeps the measure's function where it fits the field.
 */
class MeasureOptionsItem extends AbstractMeasureMenu {

	/**
	 * Stays null until `populateMenu` has run. `readOptions` treats null as "no choice made yet",
	 * and `updateControls` needs the item to exist already.
	 */
	private JRadioButtonMenuItem recordsItem;

	/** The items of the table's fields, in the order of its columns. */
	private final List<JRadioButtonMenuItem> fieldItems = new ArrayList<JRadioButtonMenuItem>();

	MeasureOptionsItem(MeasureHeader header) {
		super(header, Messages.get("view.measure.options"));
		label.getInnerButton().setAuxVisible(false);
	}

	@Override
	protected void readOptions(AzaleaSingleMeasureOptions measure) {
		if (recordsItem == null) {
			return;
		}
		if (recordsItem.isSelected()) {
			measure.type = MeasureType.NUMBER_OF_RECORDS;
			return;
		}
		for (int i = 0; i < fieldItems.size(); i++) {
			if (fieldItems.get(i).isSelected()) {
				// Item i is column i of the table. The field options are rebuilt with the
				// measure's current function name, and then only the type, function and field are
				// copied back.
				AzaleaSingleMeasureOptions built = AzaleaSingleMeasureOptions.OPTIONS_TYPE.buildFieldAt(getContext(), i, measure.functionName);
				measure.type = built.type;
				measure.functionName = built.functionName;
				measure.field = built.field;
				return;
			}
		}
	}

	@Override
	protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions measure) {
		ButtonGroup group = new ButtonGroup();
		recordsItem = new JRadioButtonMenuItem(ToggleAction.RECORD_COUNT.getLabel());
		recordsItem.addItemListener(this);
		group.add(recordsItem);
		menu.add(recordsItem);
		// Clearing keeps a rebuilt menu from adding a second set of field items behind the first.
		fieldItems.clear();
		DataTable2 table = getContext();
		// Without a table, the menu holds only the record-count item.
		int count = table == null ? 0 : table.getFieldCount();
		for (int i = 0; i < count; i++) {
			JRadioButtonMenuItem fieldItem = new JRadioButtonMenuItem(table.getColumnName(i));
			fieldItem.addItemListener(this);
			group.add(fieldItem);
			menu.add(fieldItem);
			fieldItems.add(fieldItem);
		}
		refreshIfShown();
	}

	@Override
	protected void updateControls(AzaleaSingleMeasureOptions measure) {
		recordsItem.setSelected(measure.type == MeasureType.NUMBER_OF_RECORDS);
		// If the index stays at -1 (not a field measure, or no table), every field item is
		// deselected. A field whose name the table lacks gets whatever index `getColumnIndex`
		// returns for it.
		int index = -1;
		if (measure.type == MeasureType.FIELD && measure.field != null && measure.field.fieldName != null && getContext() != null) {
			index = getContext().getColumnIndex(measure.field.fieldName);
		}
		for (int i = 0; i < fieldItems.size(); i++) {
			fieldItems.get(i).setSelected(i == index);
		}
	}

	@Override
	protected void updateLabel(AzaleaSingleMeasureOptions measure) {
		// The label is hidden and disabled for formula measures and for items with a negative
		// index.
		boolean enabled = item.index >= 0 && measure.type != MeasureType.FORMULA;
		label.setVisible(enabled);
		label.setEnabled(enabled);
	}
}
