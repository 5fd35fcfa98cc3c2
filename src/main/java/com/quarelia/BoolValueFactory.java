package com.quarelia;

class BoolValueFactory implements InstanceProvider<FilteredFileChooser> {
	
	final boolean flag;
	BoolValueFactory(boolean flag) {
		this.flag = flag;
	}

	@Override
	public FilteredFileChooser get() {
		return new FilteredFileChooser(flag);
	}
	
}
