/*
 * Runs a grid query through QueryExecutor and, when validation is on, checks the answer against
 * results computed by other routes. computeResult either evaluates the query as given or, for axes
 * with both differences and a range, widens those ranges, evaluates the widened copy and trims the
 * output back. Validation compares that answer with a range-free run trimmed afterwards and, when
 * debug checking is on and ResultSink.enabled is clear, with a second computeResult run.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ExclusionBase;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.DebugSettings;
import com.quarelia.util.ErrorReport;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;

class ComponentBase {

	/**
	 * When true, execute runs the cross-checks, and the flag is passed on to each QueryExecutor
	 * created here.
	 */
	final boolean validate;
	final Connection2 context;
	final GridQueryInput query;
	final Long timestamp;
	final Diagnostics settings;
	final TraceNode listener;

	// String table, stored XOR-encoded as length-prefixed entries.
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[10];
		int count = decodeChunk("", '\n', 6, decoded, 0);
		decodeChunk("", '"', 2, decoded, count);
		STRINGS = decoded;
	}

	/**
	 * Each entry is length chars long, each XORed with mask ^ keyAt(k), then interned into
	 * out[count++]. The next char holds the following entry's length. The returned count is the
	 * next free slot, which the static block uses as the start for the second chunk.
	 */
	private static int decodeChunk(String chunk, int firstLength, int mask, String[] out, int count) {
		int pos = 0;
		int length = firstLength;
		if (chunk.length() == 0) return count;
		while (true) {
			char[] chars = chunk.substring(pos, pos + length).toCharArray();
			int k = 0;
			do {
				chars[k] = (char) (chars[k] ^ (mask ^ keyAt(k)));
				k++;
			} while (k < chars.length);
			out[count++] = new String(chars).intern();
			pos += length;
			if (pos >= chunk.length()) {
				return count;
			}
			length = chunk.charAt(pos);
			pos++;
		}
	}

	/**
	 * The key cycles with period 7, so index 7 gets the same value as index 0.
	 */
	private static int keyAt(int index) {
		switch (index % 7) {
			case 0:
				return 110;
			case 1:
				return 15;
			case 2:
				return 116;
			case 3:
				return 28;
			case 4:
				return 14;
			case 5:
				return 1;
			default:
				return 2;
		}
	}
	
	public ComponentBase(Connection2 context, GridQueryInput query, Long timestamp, Diagnostics settings, boolean validate, TraceNode listener) {
		super();
		this.validate = validate;
		this.context = context;
		this.query = query;
		this.timestamp = timestamp;
		this.settings = settings;
		this.listener = listener;
	}	

	GridQueryOutput execute() throws RestApiException, QueryException {
		
		final GridQueryOutput result2 = this.computeResult();
		
		if (this.validate) {

			// Numbers are compared by value, so differently typed equal numbers match. Pairs made
			// only of QueryApiDiagnostics or null always match, and any other pair yields null.
			final ExclusionBase ignoreQueryApiDiagnostics = ExclusionBase.of((l,r) -> {
				if (l instanceof Number && r instanceof Number) {
					return ValueUtils.equalNumeric(l, r);
				}
				if ((l instanceof QueryApiDiagnostics || l == null) && (r instanceof QueryApiDiagnostics || r == null)) return true;
				return null;
			});
			
			if (this.query.axes.stream().anyMatch(axis -> axis.range != null)) {
				final GridQueryOutput result3 = this.resultWithoutRanges();
				// The short call serves as an equality test; only a mismatch triggers the longer
				// call and an error report.
				if (!BeanUtils3.getField(result2, result3, ignoreQueryApiDiagnostics)) {
					BeanUtils3.getField(result2, result3, STRINGS[1], STRINGS[2], ignoreQueryApiDiagnostics);
					ErrorReport.report((Object) STRINGS[7]);
				}
			}
			if (!DebugSettings.isCheckingEnabled() || ResultSink.enabled) {
				// The flag guards against re-entrant validation.
				return result2;
			}
	
			// Cleared in finally, so the flag resets even if the second run throws.
			ResultSink.enabled = true;
			try {
				final GridQueryOutput result1 = this.computeResult();
							
				if (!BeanUtils3.getField(result2, result1, ignoreQueryApiDiagnostics)) {
					if (SubqueryBuilder.enabled) {
						System.err.println(STRINGS[9]);
						System.err.println(STRINGS[8]);
						result2.print(System.err);
						System.err.println(STRINGS[4]);
						result1.print(System.err);
			    		BeanUtils3.getField(result2, result1, STRINGS[6], STRINGS[0], ignoreQueryApiDiagnostics);
			    		ErrorReport.report((Object) STRINGS[5]);
					}
				}
				// compare against the result computed without ranges
				if (this.query.axes.stream().anyMatch(axis -> axis.range != null)) {
					final GridQueryOutput result3 = this.resultWithoutRanges();
					if (!BeanUtils3.getField(result2, result3, ignoreQueryApiDiagnostics)) {
						if (SubqueryBuilder.enabled) {
							BeanUtils3.getField(result2, result3, STRINGS[6], STRINGS[0], ignoreQueryApiDiagnostics);
							ErrorReport.report((Object) STRINGS[3]);
						}
					}
				}
			} 
			finally {
				ResultSink.enabled = false;
			}
		}
		
		return result2;
	}
	
	GridQueryOutput computeResult() throws RestApiException, QueryException {
		
		if (this.query.axes.stream().anyMatch(axis -> axis.differences != null && axis.range != null)) {
			final GridQueryInput adjusted = adjustRanges(this.query);
			// If widening changed nothing, the plain evaluation gives the same answer without the
			// trimming step.
			if (!adjusted.equals(this.query)) {
				return applyAdjustments(this.query, evaluateQuery(adjusted));
			}
		}
		return this.getResult();
	}
	
	private GridQueryOutput resultWithoutRanges() throws RestApiException, QueryException {
		// A copy is changed, so this.query keeps the ranges that trimToAxisRanges then cuts the
		// full result down to.
		final GridQueryInput adjusted = (GridQueryInput) this.query.copy(); 
		for (Axis axis : adjusted.axes) {
			axis.range = null;
		}

		GridQueryOutput queryResult2 = this.evaluateQuery(adjusted);
		
		RangeTrimmer.trimToAxisRanges(this.query, queryResult2);
		
		return queryResult2;
	}

	private GridQueryOutput getResult() throws RestApiException, QueryException {
		return this.evaluate().result;
	}

	QueryExecutor evaluate() throws RestApiException, QueryException {
		return this.runQuery(this.query);
	}
	
	private GridQueryOutput evaluateQuery(GridQueryInput adjusted) throws RestApiException, QueryException {
		return this.runQuery(adjusted).result;
	}

	private QueryExecutor runQuery(GridQueryInput adjusted) throws RestApiException, QueryException {
		final QueryExecutor executor = new QueryExecutor(this.context, adjusted, this.timestamp, this.settings, this.validate, this.listener);
		executor.execute();
		return executor;
	}

	/**
	 * Moves each affected start back and lengthens non-null lengths to cover the added cells.
	 * BETWEEN with start 5 and length 10 gives before 1 and after 1, so start 4 and length 12.
	 * Otherwise start 5 gives before 3, so start 2 and length 13.
	 */
	private static GridQueryInput adjustRanges(GridQueryInput queryDef) {
		final GridQueryInput result = (GridQueryInput)queryDef.copy();
		for (Axis axis : result.axes) {
			if (axis.differences == null || axis.range == null) {
				continue;
			}
			int before = 0;
			int after = 0;
			if (axis.differences.position == AxisPosition.BETWEEN) {
				if (axis.range.start > 0) before++;
				if (axis.range.length != null) {
					after++;
				}
			} else {
				if (axis.range.start > 0) before++;
				if (axis.range.start > 1) before++;
				if (axis.range.start > 3) before++;
			}
			axis.range.start -= before;
			if (axis.range.length != null) {
				axis.range.length += before + after;
			}
		}
		return result;
	}
	
	/**
	 * Axes are paired by index, so the result needs at least as many axes as the query. Axes
	 * without differences or range get a null entry.
	 */
	private static GridQueryOutput applyAdjustments(GridQueryInput queryDef, GridQueryOutput queryResult2) {
		final GridQueryOutput result2 = (GridQueryOutput) queryResult2.copy();
		final ArrayList<Range> ranges = new ArrayList<>(queryDef.axes.size());
		for (int i = 0; i < queryDef.axes.size(); i++) {
			ranges.add(adjustRange(queryDef.axes.get(i), result2.axes.get(i)));
		}
		RangeTrimmer.trimToRanges(ranges, result2);
		return result2;
	}

	/**
	 * The returned range is relative to the widened output: its start is the count of leading
	 * cells added, and its length is the original one. For example, a non-BETWEEN axis with start
	 * 5 yields start 3.
	 */
	private static Range adjustRange(Axis axis, GridAxisOutput gridAxisOutput) {
		if (axis.differences == null || axis.range == null) {
			return null;
		}
		int before = 0;
		if (axis.differences.position == AxisPosition.BETWEEN) {
			if (axis.range.start > 0) before++;
		} else {
			if (axis.range.start > 0) before++;
			if (axis.range.start > 1) before++;
			if (axis.range.start > 2) before++;
		}

		final Range result = new Range();

		result.start = (long) before;
		result.length = axis.range.length;
		
		return result;
	}		
}
