package com.quarelia;

/**
 * The option group of a result worker: a change ends the worker's selection.
 */
class WorkerOptionGroup<T> extends CheckableOptionGroup<T> {

	final AbstractResultWorker target;
  
	WorkerOptionGroup(final AbstractResultWorker target, final boolean vertical) {
		super(vertical);
		this.target = target;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		target.onSelectionEnd();
	}
}
