/*
 * Carries what one REST call needs: the client, the API, the HTTP method, the path and a retry
 * count, all fixed at construction.
 */
package com.quarelia;

import com.quarelia.bean.restapi.RestApi;
import com.quarelia.bean.restapi.RestClient;

import java.util.ArrayList;
import java.util.List;

class RestRequest {

	RestRequest(RestClient restClient, RestApi restApi, String method, String path, int retries) {
		this.restClient = restClient;
		this.restApi = restApi;
		this.method = method;
		this.path = path;
		this.retries = retries;
	}

	final RestClient restClient;
	final RestApi restApi;
	final String method;
	final String path;
	final int retries;

	/**
	 * The only mutable part: the list reference is final, but its contents can change after
	 * construction, and it starts empty.
	 */
	final List<String> headers = new ArrayList();
}
