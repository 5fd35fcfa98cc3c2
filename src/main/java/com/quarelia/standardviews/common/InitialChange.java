package com.quarelia.standardviews.common;

import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;

/**
 * The change that a standard view applies to itself once it is built.
 */
public class InitialChange extends ChangeEvent2 {

	public InitialChange(DataTable2 ctx) {
		super(ctx);
		setInitial(true);
	}
}
