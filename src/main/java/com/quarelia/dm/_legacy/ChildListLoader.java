/*
 * Provides a single-selection list whose items depend on the owner selected in another view. The
 * owner view is its only child. applyValue copies that view's selection into a PresentRecord, and
 * loadItems fetches the list for the record's header and the owner's id.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.List;

public class ChildListLoader extends DataViewBase<NamedItem, PresentRecord> {

	public ChildListLoader(LoaderModel ownerProfile) {
		// Concatenating with "" always yields a String; a null from Messages.get would become
		// "null".
		super(ownerProfile, SelectionMode.SINGLE, false, Messages.get(ownerKey) + "");
	}

	@Override
	protected DataViewBase[] createChildren() {
		return new DataViewBase[] { model.getOwnerView() };
	}

	@Override
	protected PresentRecord createValue() {
		return new PresentRecord();
	}

	@Override
	protected void applyValue(PresentRecord value) {
		value.owner = (NamedItem) model.getOwnerView().getSelectedValue();
	}

	@Override
	public List<NamedItem> loadItems(TaskNode taskNode, PresentRecord value) throws Exception {
		// Relies on value.owner having been set, as applyValue does; a null owner throws
		// NullPointerException here.
		return ClassicBlock.fetchListFor(value.value.header, value.owner.id);
	}
	private static String[] stringTable;
	private static final String ownerKey;

	static {
		if (getStringTable() != null) setStringTable(new String[3]);
		// Decodes the obfuscated message key.
		char[] loop = "".toCharArray();
		int i = 0;
		if (loop.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 18;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 127;
					break;
				case 4:
					key = 62;
					break;
				case 5:
					key = 107;
					break;
				default:
					key = 114;
					break;
			}
			// Each char is XORed with 24 ^ key, where key cycles through seven values by index; at
			// i = 0 the mask is 24 ^ 18 = 10.
			loop[i] = (char) (loop[i] ^ (24 ^ key));
			i++;
		} while (i < loop.length);
		ownerKey = new String(loop).intern();
	}
	public static void setStringTable(String[] sst) { stringTable = sst; }
	public static String[] getStringTable() { return stringTable; }

}
