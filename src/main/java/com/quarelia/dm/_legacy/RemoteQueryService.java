/*
 * Base for remote services that fetch a list of typed results for a request from a base URL,
 * reporting to a TaskNode.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

import com.quarelia.util.TaskNode;

public abstract class RemoteQueryService<REQUEST extends KeywordedItem, RESULT extends ResourceLink> extends RemoteService {

	public abstract List<RESULT> fetch(String baseUrl, QueryParameter lock, REQUEST request, TaskNode progress) throws IOException, JSONException;

}
