package com.quarelia;

import com.quarelia.util.ManagedThread3;

/**
 * The managed thread that brings a model up to date; the model manager attaches to it while it runs and
 * cancels it when a newer update supersedes its work.
 */
public class ModelWorker extends ManagedThread3 {

	public ModelWorker(final Runnable target, final String name) {
		super(target, name);
	}
}
