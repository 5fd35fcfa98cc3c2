package com.quarelia;

/**
 * The marks of the id columns of the features that a buffer layer builds into its output table: of the points, and
 * of the shapes (the id column of the regions an overlay builds, {@link FilterFlags#TableRefresher}).
 */
public final class TableRefresher {

	public static final FilterFlags.ColumnMark POINTS = new FilterFlags.ColumnMark();

	public static final FilterFlags.ColumnMark SHAPES = FilterFlags.TableRefresher;

	private TableRefresher() {
	}
}
