/*
 * Session over a data table that fixes its format settings at construction and lazily builds one
 * calculation cache for the context, plus a separate canonical cache for each thread.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThreadLocalValue;

public class ProjectContext2 extends AbstractSession {
	
	public final DataTable2 dataContext;
	
	public final ResultCallback callback;
	public final boolean strict;
	/** Whether the formulas evaluated in this context are checked (TimedEvaluator: its failures are logged). */
	public boolean checkedFlag;
	
	private final FormatSettings locale;
	

	private CalculationCache calcCache = null;
	
	CalculationCache getCalcCache() {
		if (null == calcCache) {
			calcCache = CalculationCache.createAltMap(dataContext);
		}
		return calcCache;
	}
	
	private final ThreadLocalValue<CanonicalCache> canonicalHolder = new ThreadLocalValue<>();
	
	/**
	 * Each thread gets its own canonical cache, created on that thread's first call and reused by
	 * it afterwards.
	 */
	CanonicalCache getCanonical() {
		CanonicalCache cc = canonicalHolder.get();
		if (cc == null) {
			cc = CanonicalCache.create();
			canonicalHolder.set(cc);
		}
		return cc;
	}

	public ProjectContext2(DataTable2 dataContext, boolean strict) {
		this(dataContext, strict, null);
	}
	
	public ProjectContext2(DataTable2 dataContext, boolean strict, ResultCallback callback) {
		super(new ColumnIndexCache(dataContext));
		
		this.callback = callback;
		this.dataContext = dataContext;
		this.strict = strict;
		
		// Settings come from the table, or from the system's current settings when the table is
		// null; they are taken once here and never refreshed.
		this.locale = createSettings();
	}
	
	private FormatSettings createSettings() {
		if (dataContext == null) return FormatSettings.systemCurrent();
		else return dataContext.getLocaleSettings();
	}

	@Override
	public FormatSettings getContext() {
		return locale;
	}
	
}
