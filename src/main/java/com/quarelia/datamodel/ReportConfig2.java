package com.quarelia.datamodel;

/**
 * The settings that the analytics report tasks share. The configuration value is read by the analytics entity cache
 * before it lists accounts, properties and profiles: while it is set, each list is cached whole; with none set only
 * the first entry is kept. The marker is read the same way by the report's data task. Both are set from the start.
 * The default name is the name that a report's choices and plan fall back on.
 */
public final class ReportConfig2 {

	private static volatile String configValue = "";

	private static volatile String marker = "";

	private static volatile String defaultName = "";

	/** Opens the analytics entity cache of a saved Google connection. */
	public static final EntityLoader ENTITY_LOADER = new EntityLoader();

	/** The same loader, as the report's data task names it. */
	public static final EntityLoader CLIENTS = ENTITY_LOADER;

	private ReportConfig2() {
	}

	/** Builds an Analytics client over the saved Google connection that the resolver knows under the given name. */
	public static final class EntityLoader {

		AnalyticsEntityCache load(com.quarelia.Resolver3 resolver, String connectionId) throws Exception {
			com.quarelia.GoogleOAuthConnection connection = GoogleServicesProvider.INSTANCE.getSavedConnection(resolver, connectionId);
			if (connection == null)
				throw new com.quarelia.util.ContextException("No OAuth connection " + connectionId);
			com.google.api.services.analytics.Analytics analytics = new com.google.api.services.analytics.Analytics.Builder(
					new com.google.api.client.http.javanet.NetHttpTransport(), new com.google.api.client.json.jackson2.JacksonFactory(),
					GoogleServicesProvider.INSTANCE.refreshCredential(connection))
					.setApplicationName(com.quarelia.AppInfo.getName()).build();
			return new AnalyticsEntityCache(analytics);
		}

		AnalyticsEntityCache getClient(com.quarelia.Resolver3 resolver, String connectionId) throws Exception {
			return load(resolver, connectionId);
		}
	}

	public static String getConfigValue() {
		return configValue;
	}

	public static void setConfigValue(String value) {
		configValue = value;
	}

	public static String getMarker() {
		return marker;
	}

	public static void setMarker(String value) {
		marker = value;
	}

	public static String getDefaultName() {
		return defaultName;
	}

	/** The default name, as {@link #getDefaultName()}. */
	public static String defaultName() {
		return getDefaultName();
	}

	public static void setDefaultName(String value) {
		defaultName = value;
	}
}
