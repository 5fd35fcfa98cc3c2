package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * The answer of a remote chat endpoint read as a stream (ChatFileApi's session response): on the first read the
 * resource reference is posted to the endpoint's address with the API key, and the endpoint's answer is what is read.
 */
public final class Endpoint2 extends InputStream {

	private static final HttpClient httpClient = HttpClient.newHttpClient();

	private final String url;
	private final String resourceRef;
	private final String apiKey;
	private InputStream body;

	public Endpoint2(String url, String resourceRef, String apiKey) {
		this.url = url;
		this.resourceRef = resourceRef;
		this.apiKey = apiKey;
	}

	private InputStream open() throws IOException {
		if (body == null) {
			final HttpRequest request = HttpRequest.newBuilder()
					.uri(URI.create(url))
					.header("Authorization", "Bearer " + apiKey)
					.POST(HttpRequest.BodyPublishers.ofString(resourceRef))
					.build();
			try {
				body = httpClient.send(request, HttpResponse.BodyHandlers.ofInputStream()).body();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IOException(e);
			}
		}
		return body;
	}

	@Override
	public int read() throws IOException {
		return open().read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		return open().read(b, off, len);
	}

	@Override
	public void close() throws IOException {
		if (body != null) {
			body.close();
		}
	}
}
