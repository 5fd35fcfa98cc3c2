package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The paths of the REST API's services (RestApiPaths, RestApiDefaults): a service stands under its base path, named
 * by the type of the request it takes.
 */
public class RestApiBase {

	/** The path of the base: the base with a leading slash. */
	public static String getPath(String basePath) {
		return basePath.startsWith("/") ? basePath : "/" + basePath;
	}

	/** The path of the service under the base that takes requests of the type, as the options bind them. */
	public static String getPath(JsonBinder options, String basePath, Class<? extends ReflectiveBean> requestType) throws JsonException {
		return servicePath(basePath, requestType);
	}

	/** The URL of the service, relative to the server's root: its path (see {@link #getPath(JsonBinder, String, Class)}). */
	public static String getUrl(JsonBinder options, String basePath, Class<? extends ReflectiveBean> requestType) {
		return servicePath(basePath, requestType);
	}

	private static String servicePath(String basePath, Class<? extends ReflectiveBean> requestType) {
		final String base = getPath(basePath);
		return (base.endsWith("/") ? base : base + "/") + requestType.getSimpleName();
	}
}
