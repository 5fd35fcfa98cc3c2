package com.quarelia;

/**
 * The refresh that a paste of preferences schedules when the pasted model does not stand over the state it replaced
 * ({@link ItemTransferHandler#importData}): {@link DeferredRefresh} under the name that the handler uses.
 */
class Model2Refresher extends DeferredRefresh {

	Model2Refresher(ItemTransferHandler panel, boolean interactive, Model2 model, boolean keepSelection, boolean notifyChange) {
		super(panel, interactive, model, keepSelection, notifyChange);
	}
}
