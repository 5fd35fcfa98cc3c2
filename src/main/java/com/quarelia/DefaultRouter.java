package com.quarelia;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The router of the report app's remaining paths (entity.ReportHandler): each route answers the requests under its
 * path prefix; a path no route takes is not found.
 */
public class DefaultRouter {

	public static final DefaultRouter instance = new DefaultRouter();

	private final Map<String, Function<HttpRequest2, HttpResponse2>> routes = new LinkedHashMap<>();

	public void register(String prefix, Function<HttpRequest2, HttpResponse2> route) {
		routes.put(prefix, route);
	}

	public HttpResponse2 route(HttpRequest2 request) {
		for (Map.Entry<String, Function<HttpRequest2, HttpResponse2>> e : routes.entrySet()) {
			final HttpRequest2 sub = request.stripPrefix(e.getKey());
			if (sub != null) {
				return e.getValue().apply(sub);
			}
		}
		return request.notFound();
	}
}
