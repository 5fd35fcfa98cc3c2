package com.quarelia;

/**
 * The owner of an update scheduler, told when the scheduler opens and closes.
 */
public interface UpdateHost {

	void onOpen();

	void onClose();

	/** The scheduler of the updates of this owner. */
	UpdateScheduler getContent();
}
