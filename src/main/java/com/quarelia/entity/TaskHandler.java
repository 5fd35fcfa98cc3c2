/*
 * Answers GET requests under the tasks path with the scheduler configuration's task named after
 * the prefix, as JSON, or with a not-found reply.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.ent.scheduler.SchedulerConfig;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ValueUtils;

import org.apache.logging.log4j.Logger;

/** A task of the scheduler's configuration, named in the path. */
public class TaskHandler extends RestHandler2 {

	static final String path = "/tasks/";

	public static final TaskHandler INSTANCE = new TaskHandler();

	public static final TaskHandler ENDPOINT = INSTANCE;

	private TaskHandler() {
		super(path, HttpMethod2.GET);
	}

	@Override
	HttpResponse2 handle(final Logger log, final HttpRequest2 fullRequest, final HttpRequest2 request,
			final ServerContext server, final SecurityContext security) {

		final HttpResponse2 response = rejectIfDisabled(request);
		if (response != null) return response;

		// With a prefix of "/tasks/", "/tasks/nightly" gives "nightly". A path no longer than the
		// prefix gives null.
		final String name = request.path.length() > prefix.length() ? request.path.substring(prefix.length()) : null;
		final SchedulerConfig config = server.query(scc -> scc.schedulerConfig);
		// A missing configuration or task list falls through to the not-found reply.
		if (config != null && config.tasks != null) {
			for (final Task task : config.tasks) {
				// The first task whose name matches is returned, so later tasks with the same name
				// are never reached.
				if (ValueUtils.equal(task.name, name))
					return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(task));
			}
		}
		return request.notFound(name);
	}
}
