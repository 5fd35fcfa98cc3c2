package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A client of the Microsoft Fabric REST API for a service principal (tenant, client id and secret), as the Microsoft
 * Fabric block uses it (datamodel.DatabaseConnections, datamodel.FabricChoices): the workspaces, the items of a
 * workspace and an item's details, from which the SQL endpoint host of a warehouse or lakehouse is read.
 */
public class FabricClient {

	private static final String API = "https://api.fabric.microsoft.com/v1/";
	private static final String SCOPE = "https://api.fabric.microsoft.com/.default";
	private static final Pattern ID = Pattern.compile("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
	private static final Pattern HOST = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)+");

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final String tenantId;
	private final String clientId;
	private final String clientSecret;
	private final HttpClient http = HttpClient.newHttpClient();
	private String accessToken;

	public FabricClient(String tenantId, String clientId, String clientSecret) {
		this.tenantId = tenantId;
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	/** The id (a GUID) in its normal form, lower case; an IOException where the text is not one. */
	public static String validateId(String id) throws IOException {
		final String normal = id == null ? "" : toKind(id);
		if (!ID.matcher(normal).matches()) throw new IOException("Not a valid id: " + id);
		return normal;
	}

	/** An id or kind as the API's answers give it: trimmed, lower case. */
	public static String toKind(String value) {
		return value.trim().toLowerCase(Locale.ROOT);
	}

	/** Checks that the text is a host name; an IOException where it is not. */
	public static void validateHost(String host) throws IOException {
		if (host == null || !HOST.matcher(host).matches()) throw new IOException("Not a valid host: " + host);
	}

	/** Whether the item type has a SQL endpoint that the block reads: a warehouse or a lakehouse. */
	public static boolean isSupportedItemType(String itemType) {
		return "Warehouse".equalsIgnoreCase(itemType) || "Lakehouse".equalsIgnoreCase(itemType);
	}

	/** The SQL endpoint host of an item from its details: a warehouse's connection string, a lakehouse's SQL endpoint's. */
	public static String resolveHost(JsonNode itemDetails, String itemType) {
		final JsonNode properties = itemDetails.path("properties");
		final JsonNode connection = "Lakehouse".equalsIgnoreCase(itemType)
				? properties.path("sqlEndpointProperties").path("connectionString")
				: properties.path("connectionString");
		return connection.asText();
	}

	/** The workspaces the principal can reach. */
	public List<JsonNode> listWorkspaces() throws IOException {
		return list(API + "workspaces");
	}

	/** The items of the workspace. */
	public List<JsonNode> listItems(String workspaceId) throws IOException {
		return list(API + "workspaces/" + validateId(workspaceId) + "/items");
	}

	/** The details of an item of the given type (a warehouse's or a lakehouse's, with its properties). */
	public JsonNode getItemDetails(String workspaceId, String itemId, String itemType) throws IOException {
		final String kind = "Lakehouse".equalsIgnoreCase(itemType) ? "lakehouses" : "warehouses";
		return get(API + "workspaces/" + validateId(workspaceId) + "/" + kind + "/" + validateId(itemId));
	}

	/** The values of a listing, following its continuation pages. */
	private List<JsonNode> list(String url) throws IOException {
		final List<JsonNode> result = new ArrayList<JsonNode>();
		String next = url;
		while (next != null) {
			final JsonNode page = get(next);
			page.path("value").forEach(result::add);
			final JsonNode continuation = page.path("continuationUri");
			next = continuation.isTextual() && !continuation.asText().isEmpty() ? continuation.asText() : null;
		}
		return result;
	}

	private JsonNode get(String url) throws IOException {
		final HttpRequest request = HttpRequest.newBuilder(URI.create(url))
				.header("Authorization", "Bearer " + getAccessToken())
				.GET().build();
		return send(request);
	}

	/** Signs the principal in: fetches its token, which is kept. */
	public void open() throws IOException {
		getAccessToken();
	}

	/** A token of the principal for the Fabric API (client credentials), fetched once. */
	private synchronized String getAccessToken() throws IOException {
		if (accessToken == null) {
			final String form = "grant_type=client_credentials"
					+ "&client_id=" + URLEncoder.encode(clientId, StandardCharsets.UTF_8)
					+ "&client_secret=" + URLEncoder.encode(clientSecret, StandardCharsets.UTF_8)
					+ "&scope=" + URLEncoder.encode(SCOPE, StandardCharsets.UTF_8);
			final HttpRequest request = HttpRequest.newBuilder(URI.create("https://login.microsoftonline.com/" + validateId(tenantId) + "/oauth2/v2.0/token"))
					.header("Content-Type", "application/x-www-form-urlencoded")
					.POST(HttpRequest.BodyPublishers.ofString(form)).build();
			accessToken = send(request).path("access_token").asText();
		}
		return accessToken;
	}

	private JsonNode send(HttpRequest request) throws IOException {
		final HttpResponse<String> response;
		try {
			response = http.send(request, HttpResponse.BodyHandlers.ofString());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IOException(e);
		}
		if (response.statusCode() / 100 != 2) {
			throw new IOException("Microsoft Fabric answered " + response.statusCode() + ": " + response.body());
		}
		return MAPPER.readTree(response.body());
	}
}
