/*
 * Provider that makes a new FilteredFileChooser, built with true, on each get call.
 */
package com.quarelia;

class ValueFactory implements Provider<FilteredFileChooser> {

	@Override
	public FilteredFileChooser get() {
		return new FilteredFileChooser(true);
	}
}
