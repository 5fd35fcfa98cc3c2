/*
 * Runs a report load through a service object built from a connection, then serves the resulting
 * session as row reads. run stores the reporter, asks the subclass for the service, sets a schema
 * built from the options on the runner, delegates to execute, and keeps the runner's bound
 * delegate as the session that readRows and loadRows need. A failure in run closes the session and
 * aborts the runner before rethrowing. closeSession is also used by reset and by failed reads; it
 * first hands the service to initialize, then closes the session if it is open.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import twitter4j.TwitterBase;

/**
 * A StreamLoader whose data is fetched through a Twitter4j service.
 * 
 * @param   OPTIONS  Type of Options parameter
 * @param   SERVICE  Type of a Twitter4j service interface
 *
 */
public abstract class AbstractServiceTask<OPTIONS extends AbstractTwitterReportOptions, SERVICE extends TwitterBase> implements StreamLoader {
	/**
	 * Guard for readRows: each call enters it with the geometry before reading, and the rows read
	 * are passed back through verify with the same geometry.
	 */
	protected final AccessGuard inputCache;
	/**
	 * Guard for loadRows, used the same way as inputCache but kept separate.
	 */
	protected final AccessGuard outputCache;
	protected final ExecutionContext2<TwitterOptions> factory;
	protected final OPTIONS options;
	/**
	 * Set at the start of run so that execute and subclass code can report through this.reporter.
	 */
	protected com.quarelia.util.TaskNode reporter;
	private SERVICE service;
	/**
	 * Null until execute returns normally in run; readRows and loadRows throw
	 * IllegalStateException while it is null.
	 */
	ModelHandle session;
	/**
	 * Volatile so a value written by setProgress on the running thread is seen by getProgress on
	 * another thread; -1.0 means no progress is known yet.
	 */
	private volatile double progress;
	private static final String[] STRINGS;
	
	public abstract AbstractReportHandler getDescriptor();
	
	protected AbstractServiceTask(final OPTIONS options, final ExecutionContext2<TwitterOptions> factory) {
		this.inputCache = new AccessGuard();
		this.outputCache = new AccessGuard();
		// Starts at the sentinel so getProgress returns null until a subclass calls setProgress.
		this.progress = -1.0;
		this.factory = factory;
		this.options = options;
	}
	
	public final void run(final TwitterOAuthConnection connection, final WorkflowRunner runner, final com.quarelia.util.TaskNode reporter) throws Exception {
		final String[] markers = AbstractReportHandler.getStrings();
		this.reporter = reporter;
		try {
			// The service is created before execute so that getService() already returns it inside
			// execute.
			this.service = this.createService(connection);
			runner.setSchema(this.options.getApiSchema().createSchema(this.options));
			this.execute(connection, this.options, runner, reporter);
			// Taken only after execute succeeds, so a failed run never installs a new session.
			this.session = runner.getBoundDelegate();
		}
		catch (Throwable e) {
			this.closeSession();
			// If runner was null, setSchema has already failed into this block, so the check
			// avoids a second NullPointerException that would hide the first one.
			if (runner != null) {
				runner.abort();
			}
			throw e;
		}
		if (markers != null) {
			com.quarelia.bean.Bean.setMarkers(new String[2]);
		}
	}
	
	protected abstract SERVICE createService(final TwitterOAuthConnection p0) throws com.quarelia.util.ServiceException;
	
	protected final SERVICE getService() {
		return this.service;
	}
	
	public abstract void execute(final TwitterOAuthConnection p0, final OPTIONS p1, final Output2 p2, final com.quarelia.util.TaskNode p3) throws Exception;
	
	public void closeSession() {
		// initialize gets the current service, which is still null if createService never ran or
		// threw.
		this.initialize(this.service);
		try {
			if (this.session != null && !this.session.isClosed()) {
				this.session.close();
			}
		}
		catch (IOException e) {
			// A failed close is printed, not rethrown, so reset and the cleanup paths in run and
			// the read methods carry on.
			e.printStackTrace();
		}
	}
	
	@Override
	public void reset() {
		this.closeSession();
	}
	
	protected abstract void initialize(final SERVICE p0);
	
	@Override
	public DataTable readRows(final Position2 geometry) throws Exception {
		this.inputCache.enter(geometry);
		// The guard is entered before this check, so a call without a session still reaches enter
		// first.
		if (this.session == null) {
			throw new IllegalStateException(STRINGS[0]);
		}
		try {
			com.quarelia.util.Errors.resetContext();
			// The error context is reset before each read; a WrappedException from the read closes
			// the session and is then propagated.
			return this.inputCache.verify(geometry, this.session.read(geometry));
		}
		catch (com.quarelia.util.WrappedException e) {
			this.closeSession();
			throw e;
		}
	}
	
	@Override
	public DataTable loadRows(final Position2 geometry) throws IOException {
		this.outputCache.enter(geometry);
		if (this.session == null) {
			throw new IllegalStateException(STRINGS[1]);
		}
		try {
			com.quarelia.util.Errors.resetContext();
			// Same flow as readRows, but it reads through readAlternate and checks through the
			// output guard.
			return this.outputCache.verify(geometry, this.session.readAlternate(geometry));
		}
		catch (com.quarelia.util.WrappedException e) {
			this.closeSession();
			throw e;
		}
	}
	
	public void release() throws com.quarelia.util.ServiceException {
	}
	
	public Double getProgress() {
		// Maps the sentinel back to null: before any setProgress the result is null, and after
		// setProgress(0.5) it is 0.5. Calling setProgress(-1.0) also reads back as null.
		return (this.progress == -1.0) ? null : this.progress;
	}
	
	protected void setProgress(final double progress) {
		this.progress = progress;
	}
	
	public DisplayValue createCallback() {
		return new TaskDisplayValue(this);
	}
	
	static {
		// Fills the string table: the packed text is split into chunks, where the first chunk
		// length is fixed and each later length is the char just before that chunk. Every char is
		// XORed with a key that cycles every seven positions, and each result is interned. Entry 0
		// is the message readRows throws without a session and entry 1 is the one loadRows throws.
		final String[] strings = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = "".length();
		char chunkLength = '\u0015';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 38;
						break;
					case 1:
						key = 18;
						break;
					case 2:
						key = 115;
						break;
					case 3:
						key = 115;
						break;
					case 4:
						key = 27;
						break;
					case 5:
						key = 81;
						break;
					default:
						key = 121;
						break;
				}
				chars[index] = (char)(chars[index] ^ (57 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		STRINGS = strings;
	}
}
