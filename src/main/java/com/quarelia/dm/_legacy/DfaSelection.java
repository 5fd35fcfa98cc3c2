package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * Base of the campaign selections of a DFA report. It holds no fields of its own: the comparisons and copies its subclasses extend are the bean's.
 */
public abstract class DfaSelection extends Bean {

	protected DfaSelection() {
	}

	protected DfaSelection(DfaSelection copyFrom, ArgumentHolder marker) {
	}
}
