/*
 * Adapts a RestClient to the ReportFetcher interface by forwarding each request string to the
 * wrapped client's post methods and returning their LabeledValue unchanged.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.LabeledValue;
import com.quarelia.datamodel.ReportFetcher;
import com.quarelia.datamodel.RestClient;

public class RestClientFetcher implements ReportFetcher {

	final RestClient delegate;

	public RestClientFetcher(RestClient delegate) {
		this.delegate = delegate;
	}

	@Override
	public LabeledValue fetch(String request) throws Exception {
		return delegate.post(request);
	}

	/**
	 * Passes initiationTime straight through to postWithTimeout.
	 */
	@Override
	public LabeledValue fetchAt(String request, long initiationTime) throws Exception {
		return delegate.postWithTimeout(request, initiationTime);
	}
}
