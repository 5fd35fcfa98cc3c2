package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;

import java.io.IOException;
import java.util.List;

/**
 * A connection to an Elasticsearch server: the low-level REST client that its requests are sent through
 * (ElasticRequestTask performs each request on {@link #restClient}), and the paged search that
 * {@link RemoteDataPager} reads an index with: the index mapping, then a scroll over its documents.
 */
public class ElasticClient {
	/** How long the server keeps a scroll open between two pages (the pager's staleness limit). */
	private static final String SCROLL_KEEP_ALIVE = "5m";

	/** The REST client of the connection. */
	final RestClient restClient;

	private final ObjectMapper mapper = new ObjectMapper();
	private String index;

	public ElasticClient(RestClient restClient) {
		this.restClient = restClient;
	}

	/** Opens a connection to the server and index of the given block options. */
	public static ElasticClient create(ElasticsearchOptions options) {
		RestClientBuilder builder = RestClient.builder(new HttpHost(options.host, options.port, options.useHttps ? "https" : "http"));
		if (options.authenticationOptions instanceof BasicAuthenticationOptions) {
			com.quarelia.PasswordConnectionOptions login = ((BasicAuthenticationOptions) options.authenticationOptions).passwordOptions;
			BasicCredentialsProvider credentials = new BasicCredentialsProvider();
			credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(login.username, login.password));
			builder.setHttpClientConfigCallback(http -> http.setDefaultCredentialsProvider(credentials));
		}
		ElasticClient client = new ElasticClient(builder.build());
		client.index = options.index;
		return client;
	}

	/** The JSON mapper of the requests and responses. */
	public ObjectMapper getSettings() {
		return mapper;
	}

	/** The mapping of the index: its fields. */
	public HttpEntity getSchemaScope() throws com.quarelia.util.ServiceException {
		return perform(new Request("GET", "/" + index + "/_mapping"));
	}

	/** Starts a scroll over the index: the query, the fields to give and the page size; answers the first page. */
	public HttpEntity startQuery(String description, JsonNode query, List<String> fields, int pageSize, boolean trackTotal) throws com.quarelia.util.ServiceException {
		Request request = new Request("POST", "/" + index + "/_search");
		request.addParameter("scroll", SCROLL_KEEP_ALIVE);
		ObjectNode body = mapper.createObjectNode();
		body.put("size", pageSize);
		body.put("track_total_hits", trackTotal);
		if (query != null) body.set("query", query);
		body.set("_source", mapper.valueToTree(fields));
		request.setJsonEntity(body.toString());
		return perform(request);
	}

	/** Answers the next page of the scroll named by the cursor. */
	public HttpEntity continueQuery(String description, String cursor) throws com.quarelia.util.ServiceException {
		Request request = new Request("POST", "/_search/scroll");
		ObjectNode body = mapper.createObjectNode();
		body.put("scroll", SCROLL_KEEP_ALIVE);
		body.put("scroll_id", cursor);
		request.setJsonEntity(body.toString());
		return perform(request);
	}

	/** Ends the scroll named by the cursor. */
	public void closeQuery(String cursor) throws com.quarelia.util.ServiceException {
		Request request = new Request("DELETE", "/_search/scroll");
		ObjectNode body = mapper.createObjectNode();
		body.putArray("scroll_id").add(cursor);
		request.setJsonEntity(body.toString());
		perform(request);
	}

	/** Closes the connection. */
	public void release() {
		try {
			restClient.close();
		} catch (IOException e) {
			com.quarelia.util.Diagnostics.report(e, e.getMessage());
		}
	}

	private HttpEntity perform(Request request) throws com.quarelia.util.ServiceException {
		try {
			return restClient.performRequest(request).getEntity();
		} catch (IOException e) {
			throw new com.quarelia.util.ServiceException(e.getMessage());
		}
	}
}
