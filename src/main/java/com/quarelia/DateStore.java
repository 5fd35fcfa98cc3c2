package com.quarelia;

import com.quarelia.util.LongArrayList;

/**
 * A column of whole numbers, each with the text it was read from or is shown under (its label): the whole-number
 * store of the text table parser (TextTableParser; Long.MIN_VALUE is a missing value, as in {@link LongArrayList}),
 * and the store of a {@link DateItemList}, whose dates it keeps in milliseconds.
 */
public class DateStore extends LongArrayList implements TypedColumnStore {

	private TypedColumnStore.Texts texts;

	public DateStore() {
		this(10);
	}

	public DateStore(int capacity) {
		super(capacity);
		this.texts = new TypedColumnStore.Texts(capacity);
	}

	public DateStore(int capacity, long value, String text) {
		this(capacity);
		addValue(value, text);
	}

	public DateStore(int capacity, long value1, String text1, long value2, String text2) {
		this(capacity);
		addValue(value1, text1);
		addValue(value2, text2);
	}

	/** A store that starts with the whole number that the classifier just read. */
	public DateStore(int capacity, NumberClassifier current) {
		this(capacity);
		append(current);
	}

	/**
	 * A store for a column whose first {@code count} rows held no value: {@code count} times {@code fill} (null: a
	 * missing value), then the whole number that the classifier just read.
	 */
	public DateStore(int count, Long fill, NumberClassifier current) {
		this(count + 10);
		appendRepeated(count, fill == null ? Long.MIN_VALUE : fill.longValue());
		this.texts.addRepeated(count, fill == null ? null : fill.toString());
		append(current);
	}

	private DateStore(DateStore other) {
		super(other);
		this.texts = new TypedColumnStore.Texts(other.texts);
	}

	@Override
	public DateStore get2() {
		return new DateStore(this);
	}

	/** Appends the whole number that the classifier just read and its text, or a missing value for null. */
	public void append(NumberClassifier current) {
		if (current == null) {
			addValue(Long.MIN_VALUE, null);
		} else {
			addValue(current.integerValue, current.text);
		}
	}

	public void addValue(long value, String text) {
		this.texts.padTo(getIndex());
		add(value);
		this.texts.add(text);
	}

	public void setValue(int index, long value, String text) {
		set(index, value);
		this.texts.set(index, text);
	}

	public void insertValue(int index, long value, String text) {
		this.texts.padTo(getIndex());
		insert(index, value);
		this.texts.insert(index, text);
	}

	public int getSize() {
		return getIndex();
	}

	public long getLong(int index) {
		return get(index);
	}

	/** The value at {@code index}: a date in milliseconds for a DateItemList. */
	public long getTime(int index) {
		return get(index);
	}

	/** The text of the value at {@code index}, or null. */
	public String getText(int index) {
		return this.texts.get(index);
	}

	public long[] toLongArray() {
		return toArray();
	}

	/** The texts of the values, one a value (null where a value has none). */
	public String[] getNames() {
		return this.texts.toArray(getIndex());
	}

	/** Describes the items: shown under their texts, described by their values. */
	public ItemDescriptor getDescriptor() {
		final String[] names = getNames();
		final String values = toString();
		return new ItemDescriptor() {
			@Override
			public String getDisplayName() {
				StringBuilder b = new StringBuilder();
				for (String name : names) {
					if (name != null) {
						if (b.length() > 0) {
							b.append(", ");
						}
						b.append(name);
					}
				}
				return b.toString();
			}

			@Override
			public String getDescription() {
				return values;
			}

			@Override
			public int getOrder() {
				return 0;
			}

			@Override
			public String[] getParentNames() {
				return new String[0];
			}
		};
	}

	public void clearItems() {
		clear();
		this.texts.clear();
	}

	/** Compacts the store to the values it holds (as {@link #getArray()} does before it hands the values out). */
	public void reset() {
		trimToSize();
	}

	/** Gives the values that were added without a text (through the list's own methods) an empty one. */
	public void refresh() {
		this.texts.padTo(getIndex());
	}

	@Override
	public void trimToSize() {
		super.trimToSize();
		this.texts.trimToSize();
	}

	/** The parsed column stays a whole-number column: the texts kept for a change to text go. */
	@Override
	public void complete() {
		this.texts = new TypedColumnStore.Texts(1);
	}

	/** The same column as texts: each value's own text, else the number written out; missing values are null. */
	public TextColumnStore toTextStore() {
		int size = getIndex();
		TextColumnStore store = new TextColumnStore(size + 10);
		for (int i = 0; i < size; i++) {
			long value = get(i);
			String text = this.texts.get(i);
			store.append(value == Long.MIN_VALUE ? null : text != null ? text : Long.toString(value));
		}
		return store;
	}
}
