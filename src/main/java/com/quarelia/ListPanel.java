/*
 * A checkbox list of setting names from SettingRegistry. Each box carries its attribute's value
 * type name, and each name is described with the names[0] prefix. Both texts in names are built
 * once in the static block before any panel exists.
 */
package com.quarelia;

import java.util.List;

public class ListPanel extends AbstractItemListPanel {

	/**
	 * This is the initial list, which stays in use until reloadItems replaces it with one for a
	 * context and width.
	 */
	private List items = SettingRegistry.getNames();
	
	public void reloadItems(DataTable2 context, int preferredWidth) {
		items = SettingRegistry.listNamesFor(context, preferredWidth);
		// The rows are rebuilt after the list is replaced, so getAllValues already returns the new
		// list.
		refresh6();
	}
	
	@Override
	protected List getAllValues() {
		return items;
	}
	
	@Override
	protected OptionCheckBox createCheckBox(String value, boolean checked) {
		// Each value must resolve to an attribute, because its value type name is read without a
		// null check.
		final AbstractAttribute attribute = SettingRegistry.findByName(value);
		return new OptionCheckBox(this, value, attribute.getValueTypeName(), checked);
	}
	
	public ListPanel(DataTable2 context, PanelSource panelSource, Property property, Key2 owner, boolean attach) {
		// names[1] is passed to the base class as its text.
		super(context, panelSource, property, owner, true, names[1], attach);
	}

	@Override
	public String describe(Object node) {
		String key = (String) node;
		// The node is cast to String, so only name strings may be passed; the result is names[0]
		// followed by the name.
		return names[0] + key;
	}
	
	private static final String[] names;

	static {
		// Decode the packed texts, each chunk preceded by its length
		String[] strings = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 19;
		// offset starts at -1 because the loop increments it before reading, so the first chunk of
		// 19 chars starts at 0.
		int offset = -1;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 33;
					break;
				case 3:
					key = 31;
					break;
				case 4:
					key = 15;
					break;
				case 5:
					key = 59;
					break;
				default:
					key = 61;
					break;
				}
				// Each char is XORed with 87 combined with a key that cycles through seven values
				// by position within the chunk.
				chars[i] = (char) (chars[i] ^ (87 ^ key));
				i++;
			} while (i < chars.length);
			strings[count++] = new String(chars).intern();
			// After a chunk, the char at the new offset gives the next chunk's length, and the
			// loop's increment skips it; for example, after chars 0 to 18 the length sits at 19
			// and the next chunk starts at 20.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		names = strings;
	}

}
