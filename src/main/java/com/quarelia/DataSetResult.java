package com.quarelia;

/**
 * The table that a loader read, bound to the setting that tells where it came from (a fingerprint of the
 * format, the fields kept), where there is one.
 */
public class DataSetResult extends ContextBinding {

	public DataSetResult(DataTable source) {
		super(source);
	}

	public DataSetResult(DataTable source, SettingBase binding) {
		super(source, binding);
	}

	public DataSetResult(DataTable source, SettingBase binding, ValueBase<?> listener, boolean checkSense) {
		super(source, binding, listener, checkSense);
	}
}
