package com.quarelia;

import com.quarelia.entity.AppType;

/** The ids of the apps that ProjectService serves: storage id, kind (report and embedded report by their {@link AppType} paths, workflow by its name) and sub-app id, joined by slashes. */
public final class AppIds {

	private static final String SEPARATOR = "/";

	private static final String KIND_REPORT = AppType.REPORT_APP.urlPath;

	private static final String KIND_WORKFLOW = "workflow";

	private static final String KIND_EMBEDDED = AppType.EMBEDDED_REPORT_APP.urlPath;

	private AppIds() {
	}

	/** The id of the app of the given kind in the stored project; the sub-app id may be null. */
	public static String compose(final String storageId, final String kind, final String subAppId) {
		final String appId = storageId + SEPARATOR + kind;
		return subAppId == null ? appId : appId + SEPARATOR + subAppId;
	}

	/** Whether the app is a report opened from outside the project (an external report). */
	public static boolean isExternalReport(final String appId) {
		return KIND_REPORT.equals(kindOf(appId));
	}

	public static boolean isWorkflow(final String appId) {
		return KIND_WORKFLOW.equals(kindOf(appId));
	}

	public static boolean isEmbedded(final String appId) {
		return KIND_EMBEDDED.equals(kindOf(appId));
	}

	/** The kind part of the app id; null where the id has none. */
	private static String kindOf(final String appId) {
		if (appId == null) {
			return null;
		}
		final String[] parts = appId.split(SEPARATOR, 3);
		return parts.length < 2 ? null : parts[1];
	}
}
