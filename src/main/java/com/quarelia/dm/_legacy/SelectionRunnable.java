package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;

/**
 * Starts the selection of a dialog's container on the event thread, once the dialog is shown:
 * the container reads the bound source with its charset and runs the staging model's row against it.
 */
class SelectionRunnable<M extends PivotConfig<N>, N extends LabeledItem3> implements Runnable {
	final SplitContainer<M, N> container;
	final CharsetBinding binding;
	final M staging;
	
	SelectionRunnable(final SplitContainer<M, N> container, final CharsetBinding binding, final M staging) {
		this.container = container;
		this.binding = binding;
		this.staging = staging;
	}
	
	@Override
	public void run() {
		this.container.runForRow(this.binding, this.staging);
	}
}
