/*
 * Tests each row by handing the column's string value and a stored pattern to a comparer object,
 * which decides the match. The parent class calls `matchesIndex` per row. Hashing and same-type
 * ordering depend only on the comparer, and purity follows the cache state.
 */
package com.quarelia;

public class PatternSelection extends AbstractStringValue {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Properties
	//

	/**
	 * The pattern to be evaluated at run-time.
	 */
	public String pattern;

	/**
	 * The comparison operator.
	 */
	public AbstractSourceRef comparer;

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//

	public PatternSelection() {
	}

	/**
	 * Table and column index go to the parent; the pattern and comparer are kept as given.
	 */
	public PatternSelection(DataTable2 table, int index, String pattern, AbstractSourceRef comparer) {
		super(table, index);
		this.pattern = pattern;
		this.comparer = comparer;
	}

	public PatternSelection(PatternSelection other) {
		super(other);
		this.pattern = other.pattern;
		// The comparer is copied, while the immutable pattern string is shared.
		this.comparer = (AbstractSourceRef) other.comparer.copy();
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Accessors
	//

	@Override
	public AbstractCachedBitSet get2() {
		return new PatternSelection(this);
	}

	@Override
	protected int subclassHash() {
		// Only the comparer contributes; a missing comparer hashes to -1, and the pattern plays no
		// part.
		return comparer == null ? -1 : comparer.hashCode();
	}

	@Override
	protected int compareSameType(AbstractStringValue other) {
		// Any non-`PatternSelection` sorts before this one.
		if (!(other instanceof PatternSelection))
			return -1;
		PatternSelection that = (PatternSelection) other;
		return this.comparer.compareTo(that.comparer);
	}

	@Override
	protected boolean matchesIndex(DataTable2 table, int col, int row) {
		// The value is fetched with the flag false, and then `comparer.matches` receives the
		// pattern first and the cell text second.
		String s = table.valueAt(col, row, false);
		return comparer.matches(pattern, s);
	}

	@Override
	public boolean isPure() {
		// Reported as pure exactly when the instance is currently cached.
		return isCached();
	}

	@Override
	public String formatWith(TextDecorator decorator) {
		return null;
	}

}
