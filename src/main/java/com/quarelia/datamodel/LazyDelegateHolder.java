/*
 * Scorer2 that defers building its DelimitedSource until first use: both compute overloads and
 * getSettings create it from the stored config, context and FormatSettings, then forward to it.
 * reset forwards only to an existing delegate, and release also drops it, so the next call builds
 * a fresh one.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

public class LazyDelegateHolder implements Scorer2 {
	private final DelimitedReaderOptions config;
	private final DataSource2 context;
	private final FormatSettings errorHandler;
	private DelimitedSource delegate = null;

	public LazyDelegateHolder(DelimitedReaderOptions config, DataSource2 context, FormatSettings errorHandler) {
		this.config = config;
		this.context = context;
		this.errorHandler = errorHandler;
	}

	/**
	 * Creates the delegate at most once between releases; later calls reuse it.
	 */
	private void ensureDelegate() {
		if (delegate == null) {
			delegate = new DelimitedSource(config, context, errorHandler);
		}
	}

	@Override
	public DataTable compute(Position2 position) throws Exception {
		ensureDelegate();
		return delegate.read(position);
	}

	@Override
	public WeightedKey compute(Position2 position, TaskNode task) throws Exception {
		ensureDelegate();
		return delegate.read(position, task);
	}

	/**
	 * Never creates the delegate, so resetting before any read does nothing.
	 */
	@Override
	public void reset() {
		if (delegate != null) {
			delegate.reset();
		}
	}

	@Override
	public RowProvider getSettings() {
		ensureDelegate();
		return delegate.getSettings();
	}

	/**
	 * Resets first so the dropped delegate is left cleared.
	 */
	public void release() {
		reset();
		this.delegate = null;
	}

	static {
		if (getSharedBeans() != null)
			setSharedBeans(new Bean[1]);
	}

	public static void setSharedBeans(Bean[] sharedBeans) {
		LazyDelegateHolder.sharedBeans = sharedBeans;
	}

	public static Bean[] getSharedBeans() {
		return sharedBeans;
	}

	private static Bean[] sharedBeans;
}
