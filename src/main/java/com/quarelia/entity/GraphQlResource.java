package com.quarelia.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Answers GraphQL queries (a POST whose JSON body holds the query) over the server's web settings: each field that
 * the query's selection names is read from the settings of that name and answered under "data", as GraphQL answers
 * over HTTP; a field that the settings do not hold is answered as null with an entry under "errors". Only plain
 * fields are read (no arguments, fragments or nested selections).
 */
@ResourceDescription("graphql")
@RequiresPermission(Permission2.ADMIN_SERVER_GLOBAL)
public class GraphQlResource extends BaseResource {

	private static final Gson GSON = new Gson();

	public GraphQlResource(HttpRequest2 request, ProjectSettings settings) {
		super(request, settings);
	}

	@Override
	protected HttpResponse2 open() throws HttpException {
		final String query = readQuery();
		final int open = query.indexOf('{');
		final int close = query.lastIndexOf('}');
		if (open < 0 || close < open) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, query);
		}
		final JsonObject data = new JsonObject();
		final JsonArray errors = new JsonArray();
		final Object settings = project.getConfiguration();
		for (String field : query.substring(open + 1, close).split("[\\s,]+")) {
			if (field.isEmpty()) {
				continue;
			}
			final Field setting = findField(settings.getClass(), field);
			if (setting == null) {
				data.add(field, null);
				final JsonObject error = new JsonObject();
				error.addProperty("message", "Cannot query field \"" + field + "\"");
				errors.add(error);
				continue;
			}
			try {
				data.add(field, GSON.toJsonTree(setting.get(settings)));
			} catch (IllegalAccessException e) {
				throw new HttpException(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, field);
			}
		}
		final JsonObject answer = new JsonObject();
		answer.add("data", data);
		if (errors.size() > 0) {
			answer.add("errors", errors);
		}
		return HttpResponse2.jsonText(GSON.toJson(answer));
	}

	/** The query text of the request's JSON body (its "query" member). */
	private String readQuery() throws HttpException {
		try {
			final JsonElement body = JsonParser.parseString(peerName.body == null ? "" : peerName.getBodyText());
			final JsonElement query = body.isJsonObject() ? body.getAsJsonObject().get("query") : null;
			if (query == null || !query.isJsonPrimitive()) {
				throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, "query");
			}
			return query.getAsString();
		} catch (JsonParseException e) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, "query");
		}
	}

	/** The public instance field of that name, or null. */
	private static Field findField(Class<?> type, String name) {
		for (Field field : type.getFields()) {
			if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
				return field;
			}
		}
		return null;
	}

	@Override
	protected Resource getResource() {
		return null;
	}

	@Override
	protected Resource getFallbackResource() {
		return null;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
