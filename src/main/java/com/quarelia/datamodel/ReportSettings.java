package com.quarelia.datamodel;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;

/**
 * Settings associated with a request for a report.
 */
public class ReportSettings {
	/** Preferred locale for report content/formatting. */
	public final Locale locale;
	/** The view identifiers to apply to the data. */
	public final Collection<Integer> ids;
	/** The number of rows to return in the report */
	public final int maxRows;
	/** The column names to select data for. */
	public final Set<String> names;
	/** The filters to apply to the data. */
	public final Collection<TokenFilter> filters;
	/** The column names to exclude from data. */
	public final Set<String> excludedNames;
	/** Indicates whether the result should include a row with totals. */
	public final boolean includeTotals;
	/** Indicates whether the result should use the compact format. */
	public final boolean compact;
	/** Indicates whether the result should be sorted. */
	public final boolean sorted;

	public ReportSettings(Locale locale, Collection<Integer> ids, int maxRows, Set<String> names, Collection<TokenFilter> filters, Set<String> excludedNames, boolean includeTotals, boolean compact, boolean sorted) {
		this.locale = locale;
		this.ids = ids;
		this.maxRows = maxRows;
		this.names = names;
		this.filters = filters;
		this.excludedNames = excludedNames;
		this.includeTotals = includeTotals;
		this.compact = compact;
		this.sorted = sorted;
	}

}
