/*
 * Selects rows of one column that the table reports as missing, testing each row through
 * `table.isMissing`. The whole bit set comes from a range lookup on the column's value store. It
 * has no fields of its own, so the hash is a constant and same-type comparison always returns 0,
 * leaving identity to the parent class's state.
 */
package com.quarelia;

import java.util.BitSet;

import org.jdom2.Element;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Errors;
import com.quarelia.util.ResourceStrings;

public class RowSetSelection extends AbstractStringValue {

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Constructors
	//

	public RowSetSelection() {
	}

	public RowSetSelection(RowSetSelection other) {
		super(other);
	}

	public RowSetSelection(String columnName) {
		super(columnName);
	}

	public RowSetSelection(DataTable2 table, int rowCount) {
		super(table, rowCount);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	// Operations
	//

	@Override
	public RowSetSelection get2() {
		return new RowSetSelection(this);
	}

	@Override
	protected int subclassHash() {
		// Fixed value, because this class adds no state to hash.
		return -863721;
	}

	@Override
	public boolean matchesIndex(DataTable2 table, int col, int row) {
		return table.isMissing(col, row);
	}

	@Override
	public String formatWith(TextDecorator decorator) {
		return ResourceStrings.getCurrentText();
	}

	@Override
	public NamedElement resolve(SerializerOptions options) {
		return super.resolve(options);
	}

	@Override
	public void load(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		super.load(options, element);
	}

	@Override
	protected int compareSameType(AbstractStringValue other) {
		// Two instances differ only in parent-held state, so no further ordering is added here.
		return 0;
	}

	@Override
	protected BitSet computeBitSet(DataTable2 table) {
		return computeBits(table);
	}

	@Override
	public boolean isPure() {
		return true;
	}

	private BitSet computeBits(DataTable2 table) {
		// The column index selects the row node whose value store is queried; cancellation is
		// checked before the lookup.
		int col = this.indexIn(table);
		AbstractNode valueStore = table.rowAt(col);
		Errors.checkCancelled();
		DataModel cas = valueStore.getValueStore();
		// The lookup method depends on the store type, and any store that is neither `RangeLookup`
		// nor `DataSeriesView` is cast to `Editor`. Each returns an array whose first entry is the
		// start row and whose second is the count.
		int indexes[] = cas instanceof RangeLookup ? ((RangeLookup) cas).lookupRange(Long.MIN_VALUE, null)
				: cas instanceof DataSeriesView ? ((DataSeriesView) cas).rangeOfValue(-Double.MAX_VALUE, null)
						: ((Editor) cas).sortIndices(null, null);
		int row = indexes[0];
		// A negative start means the lookup found nothing, giving an empty set.
		if (row < 0) {
			return new BitSet(0);
		}
		int count = indexes[1];
		BitSet bits = cas.getBits(row, count);
		// A null result from `getBits` also yields an empty set, so callers never receive null.
		if (bits == null) {
			return new BitSet(0);
		}
		return bits;
	}

}
