/*
 * Text sink that discards every write and reports itself as disabled.
 */
package com.quarelia;

class NullTextSink extends TextSink {

	@Override
	protected void write(String s) {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
