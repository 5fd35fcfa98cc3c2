/*
 * Base for row providers whose data cursor is opened lazily from options that a subclass's backend
 * turns into settings. Both readRows and queryIfPresent read through queryInternal. On the first
 * call, queryInternal opens the cursor with ModelFactory2, runs the subclass's initialize hook and
 * flushes, then reads the requested position. readRows also runs the position through an access
 * guard around the read. reset reaches the cursor only once it has been opened.
 */
package com.quarelia.datamodel;

import java.util.List;

import org.json.JSONObject;

import com.quarelia.bean.RuntimeFlags;
import com.quarelia.util.GuardException;
import com.quarelia.util.WrappedException;

public abstract class AbstractDataSource2<OPTIONS extends BitfinexReportOptions> implements RowProvider {
	
	protected final OPTIONS options;
	
	protected final TaskQueue context;
	
	private final AccessGuard cache = new AccessGuard();
	
	public AbstractDataSource2(OPTIONS options, TaskQueue context) {
		String[] flags = ReportBackend.flags();
		this.options = options;
		this.context = context;
		if (flags != null) {
			RuntimeFlags.set(new String[1]);
		}
	}
	
	public abstract ReportBackend getFactory();
	
	protected abstract JSONObject buildRequest(OPTIONS options) throws WrappedException, GuardException, Exception;
	
	protected abstract String getName();
	
	protected abstract List<SingleJsonPath> getFieldList();
	
	@Override
	public DataTable readRows(Position2 position) throws Exception {
		String[] flags = ReportBackend.flags();
		
		// The guard is entered with the position before the read and checks the table afterwards,
		// so the caller gets the guard's result rather than the raw table.
		cache.enter(position);
		
		DataTable data = queryInternal(position);
		DataTable verified = cache.verify(position, data);
		if (RuntimeFlags.current() == null) {
			ReportBackend.setFlags(new String[4]);
		}
		return verified;
	}
	

	public ImportResult queryIfPresent(Position2 position) throws WrappedException, GuardException, Exception  {
		
		DataTable data = this.queryInternal(position);
		// A null page from the cursor gives null here instead of an ImportResult wrapping nothing.
		if (data==null) {
			return null;
		}
		ImportResult table = new ImportResult(data);
		return table;
	}

	/**
	 * Opens and initializes the data source on first use, then reads the rows at the given position.
	 */
	protected DataTable queryInternal(Position2 position) throws WrappedException, GuardException, Exception {
		
		if (this.dataSource == null) {
			this.dataSource = ModelFactory2.openReader(this.context, this.getFactory().createSettings(this.options));
			// initialize runs after the cursor is assigned, so the hook can use this.dataSource;
			// if it throws, the field stays set and later calls skip opening and initializing.
			this.initialize();
			this.dataSource.flush();
		}

		return this.dataSource.readRows(position);
	}
	
	protected abstract void initialize() throws WrappedException, GuardException, Exception;
	
	/**
	 * Stays null until the first queryInternal call, which is what reset checks before forwarding.
	 */
	protected DataCursor dataSource = null;

	@Override
	public void reset() {
		if (this.dataSource !=null ) {
			this.dataSource.reset();
		}
	}
}
