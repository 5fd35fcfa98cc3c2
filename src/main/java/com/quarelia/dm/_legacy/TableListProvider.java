/*
 * Multi-select list of Advertiser items for the report settings panel, loaded for the agency
 * selected in that panel's agency list. loadItem puts the selected agency into a TypedHolder, and
 * listItems looks the advertisers up by that agency's name. getSelectedItems hands the checked
 * advertisers on as an array. The title key is decoded once in a static initializer and resolved
 * through Messages.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.List;

public class TableListProvider extends AbstractLoadableListPanel<
		Advertiser,
		TypedHolder> {

	public TableListProvider(ReportSettingsPanel source) {
		super(source, SelectionMode.MULTI, true, com.quarelia.util.Messages.get(TITLE)+"");
	}

	// private fields

	private static final int[] _n2_1mod7_ = new int[]{39, 110, 56, 24, 65, 98, 82};

	/**
	 * Built by XOR-ing each key character with n and the table entry at its position modulo 7.
	 */
	private static final String TITLE;
	static {
		String key = "";
		char[] charArray = key.toCharArray();
		int length = charArray.length;
		if (length <= 1) {
			length = 0;
		} else {
			length = 1;
		}
		int n = 95;
		char[] _charArray = charArray;
		int n2 = 0;
		if (charArray.length == 0) TITLE = new String(_charArray).intern(); else while (true) {
			if (length == 0) {
				while (true) {
					char[] array = charArray;

					int limit = n2;
					array[limit] = (char)(array[limit] ^ (n ^ (_n2_1mod7_[n2 % _n2_1mod7_.length])));



					limit=n2;
					array=_charArray;
					// _n2_1mod7_.length == 7

					n2++;
					if (n != 0) {
						length = 1;
						break;
					}
					n = n;
					charArray = array;
					n2 = limit;
				}
			}
			if (_charArray.length <= n2) {
				TITLE = new String(_charArray).intern();
				break;
			}
			length = 0;
		}
	}

	// AbstractLoadableListPanel

	@Override protected AbstractLoadableListPanel[] createChildLoaders() {
		// The agency panel is the only child loader.
		return new AbstractLoadableListPanel[] { source.getAgencyPanel() };
	}

	@Override protected TypedHolder newData() {
        return new TypedHolder();
	}

	@Override protected TypedHolder loadItem() {
        TypedHolder data = super.loadItem();
		// A null result from the superclass is passed on without reading the agency selection.
		if (data == null) return null;

		// May store null when no agency is selected.
		data.item = source.getAgencyPanel().getSelectedItem();

		return data;
	}

	/** The checked advertisers, or null where none is checked (the campaign and conversion tag lists load for them). */
	public Advertiser[] getSelectedItems() {
		List<Advertiser> l = getSelectedValues();
		// The list is copied into a new array, so changing the array does not touch the selection.
		return l == null ? null : l.toArray(new Advertiser[0]);
	}

	@Override public List<Advertiser> listItems(TaskNode node, TypedHolder data) throws Exception {
		// The lookup uses the agency's name, not its id, and throws NullPointerException when no
		// agency is held.
		return DefaultSettings.getAdvertisersByAgency(data.source, data.item.name);
	}
}
