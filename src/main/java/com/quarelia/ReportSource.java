package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a driver upload on the server's JDBC drivers page (entity DatabaseConfigReport, ServerRequestHelper):
 * whether the driver is in use and its name, kept under the index that the page's redirect names.
 */
public class ReportSource {

	private static final List<ReportSource> outcomes = new ArrayList<ReportSource>();

	public final int index;
	public final boolean active;
	public final String name;

	public ReportSource(final boolean active, final String name) {
		this.active = active;
		this.name = name;
		synchronized (outcomes) {
			this.index = outcomes.size();
			outcomes.add(this);
		}
	}

	/** The outcome kept under the index, or null where there is none. */
	public static ReportSource fromCode(final int code) {
		synchronized (outcomes) {
			return code >= 0 && code < outcomes.size() ? outcomes.get(code) : null;
		}
	}
}
