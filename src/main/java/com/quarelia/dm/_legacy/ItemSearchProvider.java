/*
 * Data view panel listing ClientConfig items for one source definition, with no child panels. Each
 * selected source definition is wrapped in a SourceHolder, and loadItems fetches the items with
 * that source's settings through XmlApiClient. The caption key is decoded in a static initializer
 * and resolved through Messages in the constructor.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.util.List;

public class ItemSearchProvider extends DataViewPanel<ClientConfig, SourceHolder> {

	public ItemSearchProvider(ViewContext parent, SelectionMode mode, boolean readonly) {
		super(parent, mode, readonly, Messages.get(CAPTION)+"");
	}

	// private fields

	private static final int[] _n2_1mod7_ = new int[]{10, 1, 27, 95, 105, 10, 18};

	/**
	 * Built by XOR-ing each key character with n and the table entry at its position modulo 7.
	 */
	private static final String CAPTION;
	static {
		String key = "";
		char[] charArray = key.toCharArray();
		int length = charArray.length;
		if (length <= 1) {
			length = 0;
		} else {
			length = 1;
		}
		int n = 5;
		char[] _charArray = charArray;
		int n2 = 0;
		if (charArray.length == 0) CAPTION = new String(_charArray).intern(); else while (true) {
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
				CAPTION = new String(_charArray).intern();
				break;
			}
			length = 0;
		}
	}

	// DataViewPanel

	@Override protected DataViewPanel[] createChildren() {
		// Null rather than an empty array marks that this view has no child panels.
		return null;
	}

	@Override protected SourceHolder convertValue(SourceDefinition value) {
		// A new holder is made for each converted value.
		return new SourceHolder(value);
	}

	@Override public List<ClientConfig> loadItems(TaskNode node, SourceHolder data) throws Exception {
		// The second argument is always null here.
		return XmlApiClient.fetchItems(data.source.settings, null);
	}
}
