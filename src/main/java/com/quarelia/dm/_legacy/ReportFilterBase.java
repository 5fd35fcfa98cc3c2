package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * Base of the report filters that pick advertisers, campaigns and sites. It holds no fields of its own: the
 * comparisons and copies its subclasses extend are the bean's.
 */
public abstract class ReportFilterBase extends Bean {

	protected ReportFilterBase() {
	}

	protected ReportFilterBase(ReportFilterBase copyFrom, ArgumentHolder marker) {
	}
}
