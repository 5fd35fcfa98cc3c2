/*
 * Answers an HTTP request by querying the owner's current data table. call() describes the table's
 * columns as a FieldList and opens a Connection2 over a TableQuery3 of that table. It then hands
 * the request, the connection and the table's query options to a RestRequestHandler. Query
 * failures become the exception's own response, and a non-null response then passes through
 * FeatureGate.applyIfEnabled.
 */
package com.quarelia.standardviews.content.nativebrowserapi;

import com.quarelia.datamodel.ResultSetUtils;
import com.quarelia.queryapi.Connection2;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.MeasureKey;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.TableQuery3;
import com.quarelia.queryapi.rest.RestRequestHandler;
import com.quarelia.standardviews.content.ContentPanel;
import com.quarelia.util.FeatureGate;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResultTask2;

class RemoteValueTask extends ResultTask2<HttpResponse2> {

	final HttpRequest2 source;
	final NativeBrowserApi owner;
	/**
	 * Passed together with the class to QueryContext3.create when the connection is opened.
	 */
	private static final String key;

	static {
		key = decode("".toCharArray());
	}

	private static String decode(char[] chars) {
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 54;
					break;
				case 4:
					mask = 8;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 36;
					break;
			}
			chars[index] = (char) (chars[index] ^ (23 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	RemoteValueTask(NativeBrowserApi owner, HttpRequest2 source) {
		this.owner = owner;
		this.source = source;
	}

	@Override
	public HttpResponse2 call() {
		ContentPanel contentPanel = this.owner.getContentPanel();

		// Define what fields we want to select
		boolean isEnhancedQuery = false;
		// Builds a plain, non-enhanced field list from the column descriptions of the table.
		FieldList fields = FieldList.fromSources(ResultSetUtils.describeColumns(contentPanel.getDataTable()), isEnhancedQuery);

		// Run the query to get results
		HttpResponse2 response;
		try {
			Connection2 conn = Connection2.open(QueryContext3.create(getClass(), key), TableQuery3.create(contentPanel.getDataTable(), fields), MeasureKey.DEFAULT);

			// Delegate to our query ops implementation
			response = RestRequestHandler.create(this.source, conn, contentPanel.getDataTable().getQueryOptions()).handleRequest();
		} catch (QueryException3 ex) {
			// Only QueryException3 is turned into a response; other exceptions reach the caller.
			return ex.toResponse();
		}

		// A null result from the handler is returned unchanged and skips the feature gate.
		if (response != null) {
			response = FeatureGate.applyIfEnabled(response);
		}
		return response;
	}
}
