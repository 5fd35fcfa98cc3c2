package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The nested options of the fixed range of a {@link DateRangeOptions}, copied and compared with it. The range's type
 * and dates are the date range options' own fields, which {@link DateRangeHelper} reads.
 */
public class FixedRangeOptions extends ReflectiveBean {

	public FixedRangeOptions() {
	}

	public FixedRangeOptions(FixedRangeOptions copyFrom, ArgumentHolder marker) {
	}

	@Override
	public Bean copy() {
		return new FixedRangeOptions(this, null);
	}
}
