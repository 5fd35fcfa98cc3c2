package com.quarelia.pub;

import com.quarelia.BaseItem;
import com.quarelia.Owner;
import com.quarelia.PanelDescriptor;
import com.quarelia.PanelSource;
import com.quarelia.PathContext2;
import com.quarelia.PreferencesMap;
import com.quarelia.ValueOwner;
import com.quarelia.ViewDriver;
import com.quarelia.ViewElement;
import com.quarelia.bean.Copyable;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ValueWriter;

import java.util.Map;
import java.util.WeakHashMap;

import org.jdom2.Element;

/**
 * An item holding a single integer value. Built from a report view, it is the column of that index: an element of
 * the view and the key under which the column's settings are kept (ColumnSettings).
 */
public final class IntegerItem extends BaseItem implements PanelSource, ViewElement {

	/** The owners that keep the column settings of each report view. */
	private static final Map<ViewDriver, ValueOwner> columnOwners = new WeakHashMap<ViewDriver, ValueOwner>();

	private int value;
	/** The report view whose column this is, or null. */
	private ViewDriver view;
	/** The owner that keeps the settings of this column: its view's column owner, or the saved view's preferences; null for neither. */
	private ValueOwner columnOwner;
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

	/** The column at the given index of the report view. */
	public IntegerItem(ViewDriver view, int value) {
		super();
		this.view = view;
		this.columnOwner = ownerOf(view);
		this.value = value;
	}

	/**
	 * The cell of the given index held for a saved view's preferences (the window preferences that
	 * WindowPrefsTransferHandler carries over): its settings are kept in those preferences.
	 */
	public IntegerItem(PreferencesMap preferences, int value) {
		super();
		this.columnOwner = new PathContext2(preferences);
		this.value = value;
	}

	/** This item's index, not yet held for any preferences: the template that binds it to other preferences. */
	public Template getTemplate() {
		return new Template(this.value);
	}

	/** An index that is bound to the preferences that hold it as it is needed (see {@link #getTemplate()}). */
	public static final class Template {

		private final int value;

		Template(final int value) {
			this.value = value;
		}

		/** The cell of this index held for the preferences. */
		public IntegerItem bind(final PreferencesMap preferences) {
			return new IntegerItem(preferences, this.value);
		}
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
		to.view = this.view;
		to.columnOwner = this.columnOwner;
		to.setOwner(owner);
		return to;
	}

	public int getValue() {
		return value;
	}

	/** The descriptor of this column: equal for the same index of the same view. */
	@Override
	public PanelDescriptor getPrimaryView() {
		return new ColumnDescriptor(getSecondaryView(), this.view, this.value);
	}

	/** The owner that keeps the settings of the columns of this item's view; null for an item of no view. */
	@Override
	public ValueOwner getSecondaryView() {
		return this.columnOwner;
	}

	/** The owner that keeps the settings of the report view and its columns, made on first use; null for no view. */
	public static ValueOwner ownerOf(final ViewDriver view) {
		if (view == null) {
			return null;
		}
		synchronized (columnOwners) {
			ValueOwner owner = columnOwners.get(view);
			if (owner == null) {
				owner = ValueOwner.createDefault();
				columnOwners.put(view, owner);
			}
			return owner;
		}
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

	/** The descriptor of one column of a report view, owned by the view's column owner. */
	private static final class ColumnDescriptor extends PanelDescriptor {

		private final ValueOwner owner;
		private final ViewDriver view;
		private final int column;

		ColumnDescriptor(final ValueOwner owner, final ViewDriver view, final int column) {
			this.owner = owner;
			this.view = view;
			this.column = column;
		}

		@Override
		public ValueOwner getSecondaryView() {
			return this.owner;
		}

		@Override
		public boolean equals(final Object other) {
			if (!(other instanceof ColumnDescriptor)) {
				return false;
			}
			final ColumnDescriptor that = (ColumnDescriptor) other;
			return this.view == that.view && this.column == that.column;
		}

		@Override
		public int hashCode() {
			return System.identityHashCode(this.view) * 31 + this.column;
		}
	}
}
