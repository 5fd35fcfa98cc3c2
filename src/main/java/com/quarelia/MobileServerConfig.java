/*
 * Constants for a loopback mobile endpoint: port 51111, its base URL and two path segments.
 */
package com.quarelia;

public class MobileServerConfig {

	public static final String apiPath = "api";
	public static final String queryPath = "query";

	public static final int port = 51111;
	public static final String baseUrl = "http://127.0.0.1:" + port + "/mobile/";

}
