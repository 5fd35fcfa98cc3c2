/*
 * Implements ViewHost with mostly empty behaviour. close, flush and both batch methods do nothing,
 * the position is always zero, and the renderer is always Renderer2.NEW. The model comes from the
 * CacheRequest given at construction, and a map records which table belongs to each registered
 * view component.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.datamodel.StringStore;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NullSink implements ViewHost {

	final CacheRequest source;
	final RecordLoader owner;
	/**
	 * Keyed by component, so adding the same component again replaces its table, and removing it
	 * drops the entry.
	 */
	final Map<Component,DataTable2> views = new HashMap<Component,DataTable2>();
	
	NullSink (RecordLoader owner, CacheRequest source) {
		final String[] local = StringStore.getStrings();
		this.owner = owner;
		this.source = source;
		// The constructor replaces the Bean strings with five empty slots whenever StringStore
		// returns a non-null array.
		if (local != null) {
			Bean.setStrings(new String[5]);
		}
	}

	@Override
	public void close() throws Exception {
	}

	@Override
	public void flush() {
	}

	@Override
	public SyncItem getModel() {
		return source.asSyncItem();
	}

	@Override
	public long getPosition() {
		return 0;
	}

	@Override
	public Renderer2 getRenderer() {
		return Renderer2.NEW;
	}

	@Override
	public void addView(DataTable2 table, Component view) {
		views.put(view, table);
	}

	@Override
	public void removeView(Component view) {
		views.remove(view);
	}

	@Override
	public void readBatch(List batch) throws Exception {
	}

	@Override
	public void writeBatch(List batch) throws Exception {
	}
	
}
