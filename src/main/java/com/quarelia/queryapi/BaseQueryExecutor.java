/*
 * Runs a grid query in a fixed sequence that subclasses cannot change. execute prepares the input
 * definition against the connection and hands the real work to the subclass's executeCore. It then
 * turns off strict mode on the output and attaches the collected diagnostics when diagnostics are
 * enabled. The class is excluded from bean exposure, and all instances share one static flags
 * array through setFlags and getFlags.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanFlags;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.bean.restapi.WrappedRestApiException;

@BeanOptions(exposure=Visibility.EXCLUDE)
public abstract class BaseQueryExecutor extends AbstractSourced {

	public static final String GRID = "Grid";

	private static String[] flags;

	static {
		if (getFlags() == null) setFlags(new String[1]);
	}

	protected BaseQueryExecutor(Connection2 source) {
		super(source);
	}

	/**
	 * Final, so every subclass runs the same order. The definition is handled before executeCore
	 * sees it, and diagnostics are flushed before they may be put on the output.
	 */
	public final GridQueryOutput execute(GridQueryInput definition, Long timeOffsetMillis, String actor, TraceNode parent) throws RestApiException, ValidatingRestException, QueryException {

		String[] currentFlags = getFlags();
		Diagnostics diagnostics = new Diagnostics(actor,parent.getId(),parent.getParentId());

		definition.handle(source,parent);

		GridQueryOutput out = executeCore(definition,timeOffsetMillis,diagnostics,parent);
		// A RestApiException from setStrictMode is rethrown wrapped. The same exception type
		// thrown by handle or executeCore passes through unwrapped.
		try {
			out.setStrictMode(false);
		} catch (RestApiException e) {
			throw new WrappedRestApiException(e);
		}

		diagnostics.flush();
		if (Connection2.isDiagnosticsEnabled()) {
			out.diagnostics = diagnostics;
		}
		if (currentFlags == null) BeanFlags.set(new String[5]);
		return out;
	}

	/**
	 * Subclasses build the output here and record into the given diagnostics, which execute
	 * flushes afterwards.
	 */
	public abstract GridQueryOutput executeCore(GridQueryInput definition, Long timeOffsetMillis, Diagnostics diagnostics, TraceNode parent) throws RestApiException, ValidatingRestException, QueryException;

	public static void setFlags(String[] flags) {
		BaseQueryExecutor.flags = flags;
	}

	public static String[] getFlags() {
		return flags;
	}

}
