package com.quarelia;

class ValueChangeListener extends CheckableOptionGroup {

	final AbstractResultWorker target;
  
	ValueChangeListener(final AbstractResultWorker target, final boolean vertical) {
		super(vertical);
		this.target = target;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		target.endSelection();
	}
}
