package com.quarelia.util;

import java.util.Objects;

/**
 * A message for the user: its summary, its detail, and whether it is shown in a dialog.
 * Two messages with the same texts are equal, so that a message is shown once; they are ordered by their texts.
 */
public class CacheListener implements Comparable<CacheListener> {

	public final String summary;

	public final String detail;

	public final boolean showDialog;

	/** The name of the column that the message concerns, or null. */
	public final String column;

	/** The text of the message: its detail, or its summary where it has no detail. */
	public final String text;

	public CacheListener(final String summary, final String detail) {
		this(summary, detail, true);
	}

	public CacheListener(final String summary, final String detail, final boolean showDialog) {
		this(summary, detail, showDialog, null);
	}

	public CacheListener(final String summary, final String detail, final boolean showDialog, final String column) {
		this.summary = summary;
		this.detail = detail;
		this.showDialog = showDialog;
		this.column = column;
		this.text = detail == null ? summary : detail;
	}

	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof CacheListener)) {
			return false;
		}
		final CacheListener o = (CacheListener) other;
		return Objects.equals(summary, o.summary) && Objects.equals(detail, o.detail);
	}

	@Override
	public int hashCode() {
		return Objects.hash(summary, detail);
	}

	/** Messages are ordered by summary, then by detail (no text first). */
	@Override
	public int compareTo(final CacheListener other) {
		final int bySummary = compareText(summary, other.summary);
		return bySummary != 0 ? bySummary : compareText(detail, other.detail);
	}

	private static int compareText(final String a, final String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		return a.compareTo(b);
	}

	/** @return the text of the message: its detail, or its summary where it has no detail */
	public String getMessage() {
		return detail == null ? summary : detail;
	}

	/** Shows the messages to the user in a dialog over the component (see {@link Logger2#showMessages}). */
	public static void showMessage(final java.awt.Component source, final CacheListener[] messages) {
		Logger2.showMessages(source, messages);
	}

	/** The message as a JSON object: its summary and detail. */
	public String toJsonString() {
		final com.google.gson.JsonObject json = new com.google.gson.JsonObject();
		json.addProperty("summary", summary);
		json.addProperty("detail", detail);
		return json.toString();
	}

	@Override
	public String toString() {
		return detail == null ? String.valueOf(summary) : summary + ": " + detail;
	}
}
