package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.List;

import twitter4j.TwitterResponse;

/**
 * A column of the table made from Twitter responses ({@link ResponseTableBuilder}): the value that it reads from the
 * part of each response that its path leads to ({@link ResponsePath}; none: the response itself), under its name.
 * The subclasses for statuses, users and places name the hooks in their own way.
 */
public abstract class AbstractPlaceColumn<T extends TwitterResponse> {

	private static int[] indexes;
	private static String[] sharedNames;

	protected final ResponsePath<T> path;

	/** The column of the made table that holds this column's values ({@link #bind}), or null before the table is made. */
	protected com.quarelia.AbstractNode node;

	protected AbstractPlaceColumn(final ResponsePath<T> path) {
		this.path = path;
	}

	/** The type of the column's values. */
	public abstract Class getEntityClass();

	/** The key that names the column (null: the column is named by its title). */
	protected abstract String getKeyName();

	/** The title of the column. */
	protected abstract String getValueName();

	/** The column's value in the part of a response that the path leads to. */
	protected abstract Object extractCoordinates(T value);

	/** Ties the column to the column of the made table that holds its values. */
	public void bind(final com.quarelia.AbstractNode node) {
		this.node = node;
	}

	/** Whether the rows can be sorted by the column. */
	public boolean isSortable() {
		return false;
	}

	/** Whether a query takes the column where its settings choose none. */
	public boolean isDefault() {
		return true;
	}

	/** The name of the column: its key (or title), after the path it reads. */
	public String getName() {
		final String key = getKeyName() != null ? getKeyName() : getValueName();
		return path == null ? key : path.buildPath() + " " + key;
	}

	public Class getColumnType() {
		return getEntityClass();
	}

	/** The column's values in the responses, as a table column of its type (see {@link ArrayFactory#create}). */
	public Object computeValue(final List<? extends TwitterResponse> data) {
		final Object column = ArrayFactory.create(getColumnType(), null, data.size());
		for (int row = 0; row < data.size(); row++) {
			final T value = path == null ? (T) data.get(row) : path.extract(data.get(row));
			Object cell = value == null ? null : extractCoordinates(value);
			if (cell instanceof Date) {
				cell = ((Date) cell).getTime();
			}
			if (cell != null) {
				Array.set(column, row, cell);
			}
		}
		return column;
	}

	public static int[] getIndexes() {
		return indexes;
	}

	public static void setIndexes(final int[] indexes) {
		AbstractPlaceColumn.indexes = indexes;
	}

	public static String[] getSharedNames() {
		return sharedNames;
	}

	public static void setSharedNames(final String[] names) {
		sharedNames = names;
	}
}
