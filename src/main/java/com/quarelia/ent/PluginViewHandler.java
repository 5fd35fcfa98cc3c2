package com.quarelia.ent;

import com.quarelia.ItemInfo;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.UserPermissions;
import com.quarelia.standardviews.PreProcessPluginResult;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Serves the view of a block's output that a block request names ({@link BlockRequestHandler#createResponse}): the
 * schema of the output's data as a query answers it.
 */
final class PluginViewHandler {

	private final PreProcessPluginResult result;

	/**
	 * @param context the report of the request
	 * @param permissions what the user may do with the report
	 * @param result the block output the request names, read
	 * @param queryContext the context of the request's queries
	 */
	PluginViewHandler(final ItemInfo context, final UserPermissions permissions, final PreProcessPluginResult result,
			final QueryContext3 queryContext) {
		this.result = result;
	}

	/** The output's schema as JSON. */
	HttpResponse2 load(final HttpRequest2 request) {
		return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(result.toQuery()));
	}
}
