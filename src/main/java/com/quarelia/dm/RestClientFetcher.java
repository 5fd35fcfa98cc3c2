package com.quarelia.dm;

class RestClientFetcher implements ReportFetcher {

	final RestClient delegate;

	RestClientFetcher(RestClient delegate) {
		this.delegate = delegate;
	}

	@Override
	public LabeledValue fetch(String request) throws Exception {
		return delegate.post(request);
	}

	@Override
	public LabeledValue fetchAt(String request, long initiationTime) throws Exception {
		return delegate.postWithTimeout(request, initiationTime);
	}
}
