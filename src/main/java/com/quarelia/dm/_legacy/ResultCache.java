package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;

/**
 * The cache of the results that an {@link ItemPickerPanel} keeps for the mapping it picks items for (its
 * {@link Bits} owner).
 */
class ResultCache<M extends PivotConfig<N>, N extends LabeledItem3> {

	final Bits<M, N> owner;

	ResultCache(final Bits<M, N> owner) {
		this.owner = owner;
	}
}
