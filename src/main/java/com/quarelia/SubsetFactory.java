package com.quarelia;

/**
 * Makes the subset options that describe the rows a table shows: those that a subset table was made with (see
 * {@link CacheListener#getSubsetOptions()}), or the whole table (universe 0) for any other table.
 */
public final class SubsetFactory {

	private SubsetFactory() {
	}

	/** A copy of the subset options of the table, which the caller may change. */
	public static SubsetOptions fromTree(final DataTable2 tree) {
		if (tree instanceof CacheListener) {
			final SubsetOptions options = ((CacheListener) tree).getSubsetOptions();
			if (options != null) {
				return new SubsetOptions(options, null);
			}
		}
		return new SubsetOptions(Integer.valueOf(0), null, null, null);
	}
}
