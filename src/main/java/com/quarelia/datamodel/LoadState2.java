/*
 * Mutable holder for one load's source, result or error, with a one-count latch for waiting until
 * it finishes.
 */
package com.quarelia.datamodel;


import java.util.concurrent.CountDownLatch;

class LoadState2 {
	public LabelledActionList source = null;
	public DatasetBinding result = null;
	public Throwable error = null;
	public boolean done = false;
	CountDownLatch latch = new CountDownLatch(1);
	public boolean ready = false;
}
