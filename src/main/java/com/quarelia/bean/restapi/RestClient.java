package com.quarelia.bean.restapi;

/**
 * The client side of a {@link RestApi}: what a REST request (com.quarelia.RestRequest) is sent through. The request
 * only keeps it beside the API, its method, path, retries and headers.
 */
public class RestClient {
}
