package com.quarelia;

class SyncAction implements ModelChangeListener2
{
	final ListModelPanel target;
	final boolean syncOnAdd;
	final ListModelPanel source;
	final boolean syncOnRemove;

	SyncAction(final ListModelPanel target, final boolean syncOnAdd, final ListModelPanel source, final boolean syncOnRemove) {
		this.target = target;
		this.syncOnAdd = syncOnAdd;
		this.source = source;
		this.syncOnRemove = syncOnRemove;
	}

	@Override
	public void handleChange(final ModelEvent event) {
		if (this.syncOnAdd) {
			this.target.model.addAll(this.source.model);
		}
		if (this.syncOnRemove) {
			this.target.model.removeAll(this.source.model);
		}
	}
}
