/*
 * On each model change, syncs the target viewport's model with the source's, horizontally and/or
 * vertically, as the two flags allow.
 */
package com.quarelia;

class SyncAction implements ModelChangeListener2
{
	final ZoomPanViewport target;
	/**
	 * When true, each event syncs the horizontal axis.
	 */
	final boolean syncOnAdd;
	final ZoomPanViewport source;
	/**
	 * When true, each event syncs the vertical axis. With both flags false, events do nothing.
	 */
	final boolean syncOnRemove;

	SyncAction(final ZoomPanViewport target, final boolean syncOnAdd, final ZoomPanViewport source, final boolean syncOnRemove) {
		this.target = target;
		this.syncOnAdd = syncOnAdd;
		this.source = source;
		this.syncOnRemove = syncOnRemove;
	}

	@Override
	public void handleChange(final ComponentEvent2 event) {
		if (this.syncOnAdd) {
			this.target.model.syncHorizontalWith(this.source.model);
		}
		if (this.syncOnRemove) {
			this.target.model.syncVerticalWith(this.source.model);
		}
	}
}
