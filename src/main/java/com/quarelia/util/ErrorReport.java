package com.quarelia.util;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The reporting of {@link ErrorReporter2}, under the name that part of its callers use; and a report of one
 * problem with its details, to show to the user.
 */
public class ErrorReport extends ErrorReporter2 {

	/** The handlers that are told of the entries of the cache of temporary files. */
	public static final List<BaseRequest> handlers = new CopyOnWriteArrayList<BaseRequest>();

	/** Whether the cache of temporary files is kept within its size limit. */
	public static volatile boolean enforceSizeLimit = true;

	public ErrorReport() {
		super();
	}

	public ErrorReport(final Component parent) {
		super(parent);
	}

	//
	// Static reporting
	//

	public static void print(final Object message) {
		System.err.println(message);
		info(message);
	}

	/**
	 * Reports the error that the component's action raised, and shows it to the user.
	 */
	public static void handle(final Object owner, final Throwable t) {
		ErrorInfo.show(owner instanceof Component ? (Component) owner : null, t);
	}

	public static void record(final Throwable t) {
		warn(t);
	}

	public static void submit(final String message, final Object detail) {
		report(message, detail);
	}

	public static void reportThrowable(final ErrorReporter2 report, final Throwable t) {
		if (report != null) {
			report.addDetail(ObjectDescriber.stackTraceOf(t));
		}
		reportThrowable(t);
	}

	/**
	 * Keeps the state under the name for the next error report.
	 */
	public static void recordState(final String name, final Object value) {
		setDetail(name, value);
	}

	/** The details kept for the next error report (see {@link #recordState}), which a report that is sent carries. */
	public static final java.util.Map<String, Object> reportContext = details;

	/** Whether the report is of an unexpected error: one that it holds the cause of. */
	public boolean isUnexpected() {
		return getCause() != null;
	}

	/**
	 * Answers whether the files of reports go to the place of the diagnostic log.
	 */
	public static boolean useDebugLocation() {
		return Boolean.getBoolean("com.quarelia.debugLocation");
	}

	/**
	 * The connection details of a database for an error report: the vendor and the options' public fields as text, the
	 * password fields left out.
	 */
	public static CharSequence describe(final com.quarelia.DatabaseVendorConnectionOptions options) throws java.io.IOException {
		final StringBuilder text = new StringBuilder();
		if (options == null) {
			return text;
		}
		text.append(options.getVendorType());
		for (final java.lang.reflect.Field field : options.getClass().getFields()) {
			if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || field.getName().toLowerCase(java.util.Locale.ROOT).contains("password")) {
				continue;
			}
			try {
				text.append(", ").append(field.getName()).append('=').append(field.get(options));
			} catch (IllegalAccessException e) {
				throw new java.io.IOException(e);
			}
		}
		return text;
	}
}
