package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.bean.Bean;

/**
 * The address of an axis node ({@link AxisSortOptions#address}): the breakdown of each level down to the node,
 * and the identifier of the node's item in that level. It need not name every level.
 */
public class BreakdownOptions extends Bean<BreakdownOptions> {

	/** The breakdown of each level of the address, from the top. */
	public Breakdown[] breakdownOptions;

	/** The identifier of the item in each level of {@link #breakdownOptions}. */
	public Object[] identifiers;

	public BreakdownOptions() {
	}
}
