package com.quarelia;

import com.quarelia.util.DoubleVector;

/**
 * A column of decimal numbers, each with the text it was read from: the decimal-number store of the text table
 * parser (TextTableParser). A missing value is -Double.MAX_VALUE, as in {@link DoubleVector}. A whole-number column
 * ({@link DateStore}) becomes one when a decimal number comes ({@link ArrayConverters#toVectorFromLongs}).
 */
public class DateColumnCell extends DoubleVector implements TypedColumnStore {

	private static final double MISSING = -Double.MAX_VALUE;

	private TypedColumnStore.Texts texts;

	/** A store that starts with the number that the classifier just read. */
	public DateColumnCell(int capacity, NumberClassifier current) {
		super(Math.max(capacity, 1));
		this.texts = new TypedColumnStore.Texts(capacity);
		append(current);
	}

	/**
	 * A store for a column whose first {@code count} rows held no value: {@code count} times {@code fill} (null: a
	 * missing value), then the number that the classifier just read.
	 */
	public DateColumnCell(int count, Double fill, NumberClassifier current) {
		super(count + 10);
		this.texts = new TypedColumnStore.Texts(count + 10);
		appendRepeated(count, fill == null ? MISSING : fill.doubleValue());
		this.texts.addRepeated(count, fill == null ? null : fill.toString());
		append(current);
	}

	/** The given values with their texts ({@code texts} may be shorter, or null: no texts). */
	public DateColumnCell(double[] values, String[] texts) {
		super(values);
		this.texts = new TypedColumnStore.Texts(values.length);
		if (texts != null) {
			for (int i = 0; i < values.length; i++) {
				this.texts.add(i < texts.length ? texts[i] : null);
			}
		}
	}

	/** Appends the number that the classifier just read and its text, or a missing value for null. */
	public void append(NumberClassifier current) {
		this.texts.padTo(getIndex());
		if (current == null) {
			add(MISSING);
			this.texts.add(null);
		} else {
			add(current.numberValue);
			this.texts.add(current.text);
		}
	}

	@Override
	public void trimToSize() {
		super.trimToSize();
		this.texts.trimToSize();
	}

	/** The parsed column stays a number column: the texts kept for a change to text go. */
	@Override
	public void complete() {
		this.texts = new TypedColumnStore.Texts(1);
	}

	/** The same column as texts: each value's own text, else the number written out; missing values are null. */
	public TextColumnStore toTextStore() {
		int size = getIndex();
		TextColumnStore store = new TextColumnStore(size + 10);
		for (int i = 0; i < size; i++) {
			double value = get(i);
			String text = this.texts.get(i);
			store.append(value == MISSING ? null : text != null ? text : Double.toString(value));
		}
		return store;
	}
}
