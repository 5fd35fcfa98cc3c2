/*
 * Each call to get builds a new FilteredFileChooser with the boolean fixed when this factory was
 * constructed.
 */
package com.quarelia;

import java.util.function.Supplier;

class BoolValueFactory implements Supplier<FilteredFileChooser> {
	
	final boolean flag;
	BoolValueFactory(boolean flag) {
		this.flag = flag;
	}

	@Override
	public FilteredFileChooser get() {
		return new FilteredFileChooser(flag);
	}
	
}
