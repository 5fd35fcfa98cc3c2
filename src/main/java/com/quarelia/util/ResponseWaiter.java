package com.quarelia.util;

/**
 * Records the URI of body requests starting with a preset prefix
 * and answers them with a preset value.
 */
public class ResponseWaiter extends RequestHandler {

	private final String prefix;
	private final String value;

	public ResponseWaiter( String prefix, String value ) {
		this.prefix = prefix;
		this.value = value;
	}

	private String matched;

	@Override
	public HttpResponse2 match(HttpRequest2 projectref)
			throws DataException2 {
		if (!projectref.isBodyMethod()) return null;
		if (!projectref.uri.startsWith( prefix )) return null;

		synchronized (this) {
			this.matched = projectref.uri;
			notifyAll();
		}

		return HttpResponse2.htmlText( value );
	}

	public synchronized String awaitValue() throws InterruptedException {
		while (matched== null) wait();
		return matched;
	}

}
