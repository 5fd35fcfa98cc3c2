package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quarelia.util.AppException;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValidationException;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;

/**
 * The Salesforce REST connector of an OAuth (client credentials) connection: signs in at the connection's My Domain
 * URL, describes a table ({@link JsonRowMapper} reads the description), lists its fields and sends the batches of
 * the publisher ({@link JsonBatchWriter}) through the sObject collection resource. Requests go through
 * {@link HttpSender}. Also holds the shared flags that the generated guard checks read ({@link JsonNodeMatcher}) and
 * the checks of the JSON that the batch writer exchanges with the service ({@link JsonRowMapper}).
 */
public final class IntBuffers {

	private static final int[] FLAGS = new int[0];

	private static final String API_PATH = "/services/data/v60.0";

	private static final int MAX_RESPONSE_BYTES = 64 * 1024 * 1024;

	private final SalesforceConnectionOptions options;

	private String accessToken;

	private String instanceUrl;

	public IntBuffers(final SalesforceConnectionOptions options) {
		this.options = options;
	}

	static int[] flags() {
		return FLAGS;
	}

	/** Checks a name that the JSON of a batch service names a source or a field by: it must not be blank. */
	static void checkName(final String name) throws AppException {
		if (name == null || name.trim().isEmpty()) {
			throw new AppException(name == null ? "" : name);
		}
	}

	/** The error of a batch result that does not have the form the writer reads. */
	static AppException createError() {
		return new AppException("");
	}

	/** Checks the OAuth settings: an HTTPS My Domain URL without page path or query, a client id and a secret. */
	public static void validate(final SalesforceConnectionOptions options) throws ContextException {
		final URI uri;
		try {
			uri = URI.create(options.oauthDomainUrl == null ? "" : options.oauthDomainUrl.trim());
		} catch (IllegalArgumentException e) {
			throw new ContextException("My Domain URL", e);
		}
		if (!"https".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null || uri.getQuery() != null
				|| (uri.getPath() != null && !uri.getPath().isEmpty() && !uri.getPath().equals("/"))) {
			throw new ContextException("My Domain URL");
		}
		if (isBlank(options.oauthClientId)) {
			throw new ContextException("Client ID (Consumer Key)");
		}
		if (isBlank(options.oauthClientSecret)) {
			throw new ContextException("Client secret (Consumer Secret)");
		}
	}

	/** The block check of {@link #validate}. */
	public static void check(final SalesforceConnectionOptions options) throws ValidationException {
		try {
			validate(options);
		} catch (ContextException e) {
			throw new ValidationException(e.getMessage(), e);
		}
	}

	/** Signs in, so that a wrong URL, key or secret shows at once. */
	public void run() throws Exception {
		validate(options);
		connect();
	}

	/** The description of the table (its fields and whether it can be created or updated). */
	public JsonNode mapTable(final String table) throws Exception {
		return send(request(API_PATH + "/sobjects/" + encode(table) + "/describe").GET());
	}

	/** The table's description, whose fields {@link JsonTableSchema} reads. */
	public JsonNode getFields(final String table) throws Exception {
		return mapTable(table);
	}

	/** The tables of the organisation (the describe-global answer: "sobjects", each with name, label, queryable). */
	public JsonNode listTables() throws Exception {
		return send(request(API_PATH + "/sobjects").GET());
	}

	/**
	 * The records the SOQL query selects (with the deleted and archived ones where asked), all pages of the answer
	 * followed to the last.
	 */
	public ArrayNode query(final String soql, final boolean includeDeleted) throws Exception {
		final ArrayNode records = JsonNodeFactory.instance.arrayNode();
		JsonNode page = send(request(API_PATH + (includeDeleted ? "/queryAll?q=" : "/query?q=") + encode(soql)).GET());
		while (true) {
			records.addAll((ArrayNode) page.withArray("records"));
			if (page.path("done").asBoolean(true) || !page.path("nextRecordsUrl").isTextual()) {
				return records;
			}
			page = send(request(page.path("nextRecordsUrl").asText()).GET());
		}
	}

	/** Creates the rows (or updates them by id) and answers one result per row: success, id and errors. */
	public JsonNode mapRows(final ArrayNode rows, final boolean update) throws Exception {
		final ObjectNode body = JsonNodeFactory.instance.objectNode();
		body.put("allOrNone", false);
		body.set("records", rows);
		final HttpRequest.BodyPublisher content = HttpRequest.BodyPublishers.ofString(body.toString());
		final HttpRequest.Builder builder = request(API_PATH + "/composite/sobjects")
				.header("Content-Type", "application/json");
		return send(update ? builder.method("PATCH", content) : builder.POST(content));
	}

	private void connect() throws Exception {
		final String form = "grant_type=client_credentials&client_id=" + encode(options.oauthClientId)
				+ "&client_secret=" + encode(options.oauthClientSecret);
		final JsonNodeMatcher response = HttpSender.send(HttpRequest.newBuilder(URI.create(domainUrl()
				+ "/services/oauth2/token")).timeout(HttpSender.timeout)
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form)).build(), MAX_RESPONSE_BYTES);
		if (response.index != 200 || response.node == null || !response.node.path("access_token").isTextual()) {
			throw new AppException(errorText(response));
		}
		accessToken = response.node.path("access_token").asText();
		instanceUrl = response.node.path("instance_url").asText(domainUrl());
	}

	private HttpRequest.Builder request(final String path) throws Exception {
		if (accessToken == null) {
			connect();
		}
		return HttpRequest.newBuilder(URI.create(instanceUrl + path)).timeout(HttpSender.timeout)
				.header("Authorization", "Bearer " + accessToken).header("Accept", "application/json");
	}

	private static JsonNode send(final HttpRequest.Builder request) throws Exception {
		final JsonNodeMatcher response = HttpSender.send(request.build(), MAX_RESPONSE_BYTES);
		if (response.index / 100 != 2 || response.node == null) {
			throw new AppException(errorText(response));
		}
		return response.node;
	}

	/** The service's own error text: error_description of a sign-in answer, else the first error's message. */
	private static String errorText(final JsonNodeMatcher response) {
		final JsonNode node = response.node;
		if (node == null) {
			return "HTTP " + response.index;
		}
		if (node.has("error_description")) {
			return node.path("error_description").asText();
		}
		final JsonNode error = node.isArray() ? node.path(0) : node;
		return error.path("message").asText("HTTP " + response.index);
	}

	private String domainUrl() {
		final String url = options.oauthDomainUrl.trim();
		return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	private static String encode(final String value) {
		return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
	}

	private static boolean isBlank(final String value) {
		return value == null || value.trim().isEmpty();
	}
}
