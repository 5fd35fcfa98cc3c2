package com.quarelia;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.entity.QueryHandle;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.ArrayList;

/**
 * The data Q&A chat of a report (entity.ReportHandler): a chat session over the project's matching criteria, as
 * {@link ReportChat}'s, answered through the given binder.
 */
public class DataQnaChat {

	private final JsonBinder binder;
	private final ItemInfo host;
	private final ReportUserPermissions perms;
	private final String projectId;
	private final ArrayList<ChatAction> items;
	private final Integer limit;
	private final QueryHandle config;
	private final HttpRequest2 request;

	public DataQnaChat(JsonBinder binder, ItemInfo host, ReportUserPermissions perms, String projectId, ArrayList<ChatAction> items,
			Integer limit, QueryHandle config, HttpRequest2 request) {
		this.binder = binder;
		this.host = host;
		this.perms = perms;
		this.projectId = projectId;
		this.items = items;
		this.limit = limit;
		this.config = config;
		this.request = request;
	}

	public HttpResponse2 run() {
		return HttpResponse2.xmlText(binder.toJson(ReportChat.openSession(host.getProject(), items)));
	}
}
