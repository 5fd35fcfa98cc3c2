package com.quarelia;

import java.util.Date;

import com.quarelia.util.DateList;

/**
 * A column of dates, each with the text it was read from: the date store of the text table parser (TextTableParser;
 * a missing value is null, as in {@link DateList}). When a later row of the column holds a text, the column becomes a
 * {@link TextColumnStore} with the texts as read.
 */
public class ValueColumnStore extends DateList implements TypedColumnStore {

	private TypedColumnStore.Texts texts;

	/** A store that starts with the date that the classifier just read. */
	public ValueColumnStore(int capacity, NumberClassifier current) {
		super(Math.max(capacity, 1));
		this.texts = new TypedColumnStore.Texts(capacity);
		append(current);
	}

	/**
	 * A store for a column whose first {@code count} rows held no value: {@code count} times {@code fill} (null: a
	 * missing value), then the date that the classifier just read.
	 */
	public ValueColumnStore(int count, Date fill, NumberClassifier current) {
		super(count + 10);
		this.texts = new TypedColumnStore.Texts(count + 10);
		addCopies(count, fill);
		this.texts.addRepeated(count, null);
		append(current);
	}

	/** Appends the date that the classifier just read and its text, or a missing value for null. */
	public void append(NumberClassifier current) {
		this.texts.padTo(getIndex());
		if (current == null) {
			add(null);
			this.texts.add(null);
		} else {
			add(current.dateValue);
			this.texts.add(current.text);
		}
	}

	@Override
	public void trimToSize() {
		super.trimToSize();
		this.texts.trimToSize();
	}

	/** The parsed column stays a date column: the texts kept for a change to text go. */
	@Override
	public void complete() {
		this.texts = new TypedColumnStore.Texts(1);
	}

	/** The same column as texts: each date's own text, else the date written out; missing values are null. */
	public TextColumnStore toTextStore() {
		int size = getIndex();
		TextColumnStore store = new TextColumnStore(size + 10);
		for (int i = 0; i < size; i++) {
			Date value = get(i);
			String text = this.texts.get(i);
			store.append(value == null ? null : text != null ? text : value.toString());
		}
		return store;
	}
}
