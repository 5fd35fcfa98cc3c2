/*
 * A DataSelector for a HoverPlotPanel that refreshes the panel after each run. It extends the
 * editor's text with the attribute of the selected column, taken from the panel's data source,
 * joined by a fixed text built in the static block.
 */
package com.quarelia;

import java.util.List;

class SuffixedItemTask extends DataSelector {

	final HoverPlotPanel parent;
	/**
	 * This text sits between the editor's own text and the column's attribute.
	 */
	private static final String joinText;

	static {
		// Decode the text placed between the editor text and the column metadata
		char[] chars = "".toCharArray();
		int i = 0;
		// Each char is XORed with 74 combined with a key that cycles through seven values by
		// index, and the length check guards the do-while, which would otherwise run at least
		// once.
		if (chars.length != 0) do {
			int key;
			switch (i % 7) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 127;
				break;
			case 4:
				key = 52;
				break;
			case 5:
				key = 35;
				break;
			default:
				key = 25;
				break;
			}
			chars[i] = (char) (chars[i] ^ (74 ^ key));
			i++;
		} while (i < chars.length);
		joinText = new String(chars).intern();
	}
	
	
	SuffixedItemTask(HoverPlotPanel parent, Key2 session, DataTable2 context, Object selected,
			Object currentValue, List items, TypeFilter filter,
			String openPopupOnClick, int preferredWidth, boolean canAddOrRemove) {
		super(session, context, selected, currentValue, items, filter, openPopupOnClick, preferredWidth, canAddOrRemove);
		this.parent = parent;
	}

	@Override
	protected void populateEditor(TextLabelDisplay editor) {
		super.populateEditor(editor);

		String stackGroupName = (String) getSelection();
		// With no selection, the inherited editor text is left unchanged.
		if (stackGroupName == null)
			return;
		int stackgroupIndex = parent.dataSource.getColumns().indexOf(stackGroupName);
		// A selection that is not among the data source's columns also leaves the text unchanged.
		if (stackgroupIndex < 0)
			return;
		AbstractAttribute meta = SettingRegistry.findOption(parent.dataSource.getColumns(), stackgroupIndex);
		// The attribute is added by string concatenation, so its toString supplies the text, and a
		// null attribute would add the word null.
		editor.setText(editor.getText() + joinText + meta);
	}
	
	@Override
	protected void runTask() {
		super.runTask();
		// The panel is refreshed only after the inherited task has finished.
		parent.refreshState();
	}
	
}
