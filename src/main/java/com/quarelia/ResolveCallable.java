package com.quarelia;

import java.util.List;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Task5;

/**
 * The modal task that resolves the given sources into tables (ValueResolver.resolveForComponent runs it
 * while its dialog shows), reporting on the dialog's task node.
 */
public class ResolveCallable extends Task5<DataTable[], ResolveException> {

	private final List<DataSource3> sources;
	private final FormatSettings options;

	public ResolveCallable(final List<DataSource3> sources, final FormatSettings options) {
		this.sources = sources;
		this.options = options;
	}

	@Override
	public DataTable[] call() throws ResolveException {
		return ValueResolver.resolveFromList(sources, getStatus(), options);
	}
}
