package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * Base of the report definitions of the DFA reports. It holds no fields of its own: the comparisons and copies its subclasses extend are the bean's.
 */
public abstract class ReportDefinitionBase extends Bean {

	protected ReportDefinitionBase() {
	}

	protected ReportDefinitionBase(ReportDefinitionBase copyFrom, ArgumentHolder marker) {
	}
}
