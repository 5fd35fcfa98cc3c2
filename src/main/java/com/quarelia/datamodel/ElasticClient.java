package com.quarelia.datamodel;

import org.elasticsearch.client.RestClient;

/**
 * A connection to an Elasticsearch server: the low-level REST client that its requests are sent through
 * (ElasticRequestTask performs each request on {@link #restClient}).
 */
public class ElasticClient {
	/** The REST client of the connection. */
	final RestClient restClient;

	public ElasticClient(RestClient restClient) {
		this.restClient = restClient;
	}
}
