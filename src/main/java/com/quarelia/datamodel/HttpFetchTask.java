/*
 * Runs one HTTP request as a BaseTask that never caches, passing the stored user and password to
 * JsonHttpClient.getResponse; an IOException from that call is the task's declared failure.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpResponse;
import com.quarelia.util.BaseTask;

import java.io.IOException;

class HttpFetchTask extends BaseTask<HttpResponse, IOException> {
		
		final String user;
		final String password;
		
		HttpFetchTask(final String primaryName, final String user, final String password) {
			super(primaryName);
			this.user = user;
			this.password = password;
		}
		
		@Override
		protected boolean isCacheable() {
			return false;
		}
		
		@Override
		protected HttpResponse compute() throws IOException {
			return JsonHttpClient.getResponse(this.user, this.password);
		}
		
	}
