package com.quarelia.queryapi.rest;

import com.google.gson.JsonElement;
import com.quarelia.bean.restapi.BeanClassType;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.bean.restapi.UnionType;
import com.quarelia.queryapi.BatchQueryExecutor;
import com.quarelia.queryapi.BatchQueryInput;
import com.quarelia.queryapi.BatchQueryOutput;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.EditRequest;
import com.quarelia.queryapi.EditsAgainstQuery;
import com.quarelia.queryapi.FormulaQueryInput;
import com.quarelia.queryapi.GridQueryInput;
import com.quarelia.queryapi.QueryApiBean;
import com.quarelia.queryapi.QueryApiCancellableRequest;
import com.quarelia.queryapi.QueryException2;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.RestApiRegistry;
import com.quarelia.queryapi.SourceNode;
import com.quarelia.queryapi.SourceNodeExpander;
import com.quarelia.queryapi.SubqueryBuilder;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

/**
 * A route of the query API, matched per request: the kind of request that a path under the API's base path names
 * (schema, table, formula, grid, batch or edit), with the rest of the path below it. It reads its input bean from the
 * request's JSON and runs it on the connection with the executor of its kind.
 */
final class ApiEndpoint {

	/** The kinds of request, each under the path of its name, and the bean that its body holds. */
	enum Route {
		SCHEMA(QueryNode.class, true),
		TABLE(QueryNode.class, true),
		FORMULA(FormulaQueryInput.class, false),
		GRID(GridQueryInput.class, false),
		BATCH(BatchQueryInput.class, false),
		EDIT(EditRequest.class, false);

		final String path = "/" + name().toLowerCase(Locale.ROOT);

		final Class<? extends QueryApiBean> inputType;

		final boolean extensible;

		Route(Class<? extends QueryApiBean> inputType, boolean extensible) {
			this.inputType = inputType;
			this.extensible = extensible;
		}
	}

	private final Route route;

	/** The rest of the path below the route's own, without its separator; empty where there is none. */
	private final String subPath;

	private final JsonBinder version;

	/** The request's input as it came, set where a batch is built from it. */
	private Object input;

	private ApiEndpoint(Route route, String subPath, JsonBinder version) {
		this.route = route;
		this.subPath = subPath;
		this.version = version;
	}

	/** The route that the given path (below the base path and the version) names, or null where it names none. */
	static ApiEndpoint match(String path, JsonBinder version) {
		for (Route r : Route.values()) {
			if (path.equals(r.path)) {
				return new ApiEndpoint(r, "", version);
			}
			if (path.startsWith(r.path + "/")) {
				return new ApiEndpoint(r, path.substring(r.path.length() + 1), version);
			}
		}
		return null;
	}

	String getPath() {
		return subPath.isEmpty() ? route.path : route.path + "/" + subPath;
	}

	/** Whether the route holds its input already, or the request brings none to read. */
	boolean hasInput(JsonElement element) {
		return input != null || element == null || element.isJsonNull();
	}

	void setInput(Object input) {
		this.input = input;
	}

	/** The request's bean: the route's input, or a cancellable request that holds it; null where the body is empty. */
	QueryApiBean toBean(JsonElement element) throws RestApiException {
		if (element == null || element.isJsonNull()) {
			return null;
		}
		UnionType type = new UnionType(false, new BeanClassType(route.inputType, route.extensible, false),
				new BeanClassType(QueryApiCancellableRequest.class, false, false));
		return (QueryApiBean) version.fromJson(element, type, RestApiRegistry.INSTANCE, null);
	}

	/** Runs the request's bean on the connection and answers with its result as JSON. */
	HttpResponse2 execute(Connection2 queryEngine, FormatSettings options, HttpMethod2 method, QueryApiBean bean,
			RestBatchRequest batchRequest, TraceNode trace) throws QueryException3, RestApiException {
		if (method != HttpMethod2.POST && !(method == HttpMethod2.GET && bean == null && route == Route.SCHEMA)) {
			return HttpResponse2.methodNotAllowed();
		}
		switch (route) {
		case SCHEMA:
			return HttpResponse2.jsonText(ResponseBuilder.buildResponse(queryEngine, subPath.isEmpty() ? null : subPath,
					(QueryNode) bean, version, trace));
		case FORMULA:
			return MetadataRouter.routeMetadata(queryEngine, subPath, (FormulaQueryInput) requireInput(bean), version, trace);
		case TABLE:
			return HttpResponse2.jsonText(version.toJson(queryEngine.query((QueryNode) requireInput(bean), getPath(), trace)));
		case GRID:
			return HttpResponse2.jsonText(version.toJson(
					new SubqueryBuilder(queryEngine, false).execute((GridQueryInput) requireInput(bean), null, getPath(), trace)));
		case BATCH: {
			BatchQueryOutput out = new BatchQueryExecutor(queryEngine).execute((BatchQueryInput) requireInput(bean), null, getPath(), trace);
			return HttpResponse2.jsonText(batchRequest != null ? batchRequest.serializeOutput(out) : version.toJson(out));
		}
		case EDIT: {
			EditRequest edits = (EditRequest) requireInput(bean);
			Set<SourceNode> sources = new LinkedHashSet<>();
			for (EditsAgainstQuery e : edits.sequence) {
				sources.addAll(Connection2.sourcesOf(e.query));
			}
			try {
				return HttpResponse2.jsonText(version.toJson(
						new SourceNodeExpander(queryEngine).execute(edits, sources, Optional.empty(), trace)));
			} catch (QueryException2 ex) {
				throw QueryException3.ofCause(ex);
			}
		}
		default:
			return null;
		}
	}

	private QueryApiBean requireInput(QueryApiBean bean) throws RestApiException {
		if (bean == null || !route.inputType.isInstance(bean)) {
			throw new RestApiException(getPath(), HttpStatus2.CODE_400_BAD_REQUEST);
		}
		return bean;
	}
}
