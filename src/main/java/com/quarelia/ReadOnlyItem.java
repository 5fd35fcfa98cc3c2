/*
 * A FilterOperation whose isEnabled always returns false, with construction passed unchanged to
 * the superclass.
 */
package com.quarelia;

class ReadOnlyItem extends FilterOperation {

	ReadOnlyItem(AbstractToken token, String label, boolean flag, Object value) {
		super(token, label, flag, value);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

}
