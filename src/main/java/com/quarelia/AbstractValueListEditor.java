/*
 * A list panel of value editors that adds values by type. The add button opens a collection popup
 * menu on this panel. Given a value type, addEntry creates a value and names it from a localized
 * pattern that includes the type's name. It then turns that name into an internal one for the
 * current locale and a key through the table, and shows the subclass's node editor for the value.
 */
package com.quarelia;

import com.quarelia.util.Locales;
import com.quarelia.util.Messages;

public abstract class AbstractValueListEditor<T extends LabelledEditor>
		extends
			AbstractListPanel2<T> implements CollectionOwner {

	/**
	 * Holds four message keys: 0 and 3 are the plural and singular item names, 1 is the add
	 * button's label, and 2 is the pattern for a new value's name.
	 */
	private static final String[] STRINGS;

	// decodes the string table from two packed parts
	static {
		final String[] decoded = new String[4];
		int count = 0;
		final int[] mask = {1, 93, 100, 74, 89, 115, 14};
		String data = "";
		int dataLength = "".length();
		int segmentLength = 9;
		int position = -1;
		int key = 91;
		boolean lastPart = false;
		if (data.length() > 0) while (true) {
			position++;
			final char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			// The char after each segment gives the next segment's length. When a part runs out,
			// the second part is loaded with its own key, and the loop stops after that part.
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = 16;
			position = -1;
			key = 106;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	public AbstractValueListEditor(Callback4 gui) {
		super(gui, false);
	}

	@Override
	protected final String getItemName(boolean multiple) {
		return Messages.get(multiple ? STRINGS[0] : STRINGS[3]);
	}

	@Override
	protected DataSplitSettings createAddButton() {
		DataSplitSettings button = createButton(Messages.get(STRINGS[1]));
		new CollectionPopupMenu(this, button);
		return button;
	}

	public final void addEntry(ValueType registry) {
		final QueryItem svaValue = registry.createValue();
		final String desiredName = Messages.format(STRINGS[2], new Object[]{registry.getTypeName()});
		final String internalName = NameUtil.toInternal(desiredName, Locales.getCurrent());
		svaValue.name = toKey(internalName);
		updateItem(buildNode(svaValue), null, true, true);
	}

	public String toKey(String value) {
		return table.uniqueName(value);
	}

	/**
	 * Builds the node editor for the given value.
	 * 
	 * @param svaValue the value to create the node editor for
	 * @return a new node editor.
	 */
	protected abstract T buildNode(QueryItem svaValue);

	@Override
	protected final T getCurrentItem() {
		// Every call throws, and final keeps subclasses from changing that.
		throw new UnsupportedOperationException();
	}
}
