package com.quarelia.pub;

import com.quarelia.BaseItem;
import com.quarelia.Owner;
import com.quarelia.bean.Copyable;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ValueWriter;

import org.jdom2.Element;

/** An item holding a single integer value. */
public final class IntegerItem extends BaseItem {

	private int value;
	protected static final String tagName;
	private static final String[] STRINGS;

	static {
		String[] strings = new String[3];
		decodeStrings(strings, 0, "", 12, 110);
		STRINGS = strings;
		tagName = IntegerItem.STRINGS[2];
	}

	/** Decodes length-prefixed chunks of the data, each masked with the seed and a rotating key; returns the next free index. */
	private static int decodeStrings(String[] out, int index, String data, int length, int seed) {
		final int[] key = {32, 75, 71, 119, 85, 72, 60};
		int pos = 0;
		if (data.isEmpty()) return index;
		while (true) {
			char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (seed ^ key[i % 7]));
				i++;
			} while (i < chars.length);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	public IntegerItem() {
		super();
	}

	/** Copy constructor. */
	public IntegerItem(final IntegerItem other) {
		super(other);
		this.value = other.value;
	}

	public IntegerItem(Owner o, int value) {
		super(o);
		this.value = value;
	}

	@Override
	public boolean isEmpty() {
		// Always holds a value, so never empty.
		return false;
	}

	@Override
	public Copyable copy() {
		return new IntegerItem(this);
	}

	/** Compare this to another item of the same class, by value. */
	@Override protected int compareSame(final BaseItem other) {
		final IntegerItem that = (IntegerItem) other;
		return this.value - that.value;
	}

	@Override
	public BaseItem withOwner(Owner owner) {
		final IntegerItem to = new IntegerItem();
		to.value = this.value;
		to.setOwner(owner);
		return to;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof IntegerItem))
			return false;

		final IntegerItem other = (IntegerItem) obj;

		return this.value == other.value;
	}

	@Override
	public void save(ValueWriter saver) {
		saver.writeInt(this.value);
	}

	@Override
	public int hashCode() {
		final int code;
		code = this.value;
		return code;
	}

	@Override
	public String toString() {
		return STRINGS[0] + value;
	}

	@Override
	public String describe () {
		return null;
	}

	@Override
	public NamedElement resolve (SerializerOptions so) {
		final NamedElement element = new NamedElement(this, so);
		element.setAttribute(STRINGS[1], String.valueOf(value));
		return element;
	}

	@Override
	public void load(SerializerOptions c, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		value = Integer.parseInt(e.getAttributeValue(STRINGS[2]));
	}

}
