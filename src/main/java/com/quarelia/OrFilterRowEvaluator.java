/*
 * Row-filter task that marks a row when it matches any filter in the set. The rows, table, cache
 * and filters go to RowFilterTask through the constructor. evaluateRows fills the shared BitSet
 * for one slice of rows.
 */
package com.quarelia;

import com.quarelia.bean.Registry;

import java.util.BitSet;
import java.util.Set;

import com.quarelia.util.Throttle;

class OrFilterRowEvaluator extends RowFilterTask {
	final PartialCache rowModel;

	OrFilterRowEvaluator( final PartialCache rowModel, final BitSet rows, final DataTable2 table, final PartialCache torep, final Set filters ) {

		super( rows, table, torep, filters );
		this.rowModel = rowModel;
	}

	@Override
	protected void evaluateRows( final int rowLo, final int rowHi, final BitSet rows, final PartialCache torep, final Set<AbstractCachedBitSet> filters, final Throttle throttle ) {
		final Registry[] registries = AbstractCachedBitSet.getRegistries();
		for ( int row = rowLo; row < rowHi; row++ ) {
			if ( torep.matchesAny( context, row, filters ) ) {
				rows.set( row );
			}

			throttle.tick();

			if ( registries != null ) {
				break;
			}
		}
	}

}
