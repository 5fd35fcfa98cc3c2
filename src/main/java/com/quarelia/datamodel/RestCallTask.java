/*
 * Wraps one REST call as a BaseTask that never caches. compute passes the stored verb context and
 * request bean to the RestEndpoint client and returns its response bean, and any exception
 * propagates to the task.
 */
package com.quarelia.datamodel;

import com.quarelia.RequestContext2;
import com.quarelia.util.BaseTask;

class RestCallTask extends BaseTask {
		
		final RequestContext2 verb;
		final com.quarelia.bean.restapi.ReflectiveBean request;
		final RestEndpoint client;
		
		RestCallTask(final RestEndpoint client, final String primaryKey, final RequestContext2 verb, final com.quarelia.bean.restapi.ReflectiveBean request) {
			super(primaryKey);
			this.client = client;
			this.verb = verb;
			this.request = request;
		}
		
		@Override
		protected boolean isCacheable() {
			return false;
		}
		
		@Override
		protected com.quarelia.bean.restapi.ReflectiveBean compute() throws Exception {
			return this.client.execute(this.verb, this.request);
		}
		
	}
