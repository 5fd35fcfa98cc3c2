/*
 * Serves the scheduler's jobs over the /jobs/ path for GET and DELETE, reading them from the
 * server's JobManager. A request names a single job by the part of its path after the handler's
 * prefix. Lists and single jobs go back as JSON built with the cleared plain binder, and a
 * cancelled job's id goes back as plain text.
 */
package com.quarelia.entity;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

import java.util.ArrayList;

import org.apache.logging.log4j.Logger;

/** The scheduler's jobs: GET lists them (or the one named in the path), DELETE cancels the one named. */
public class JobsHandler extends RestHandler2 {

	static final String path = "/jobs/";

	public static final JobsHandler INSTANCE = new JobsHandler();

	public static final JobsHandler ENDPOINT = INSTANCE;

	private JobsHandler() {
		super(path, HttpMethod2.GET, HttpMethod2.DELETE);
	}

	@Override
	HttpResponse2 handle(final Logger log, final HttpRequest2 fullRequest, final HttpRequest2 request,
			final ServerContext server, final SecurityContext security) {

		// A non-null answer from the disabled check ends the request before the scheduler is
		// touched.
		final HttpResponse2 response = rejectIfDisabled(request);
		if (response != null) return response;

		// A path no longer than the prefix names no job, so the id is null.
		final String jobId = request.path.length() > prefix.length() ? request.path.substring(prefix.length()) : null;
		final JobManager jobs = server.getScheduler();
		if (request.isDelete()) {
			// DELETE needs an id, and a false result from cancel, such as for an unknown id, also
			// gives not found.
			if (jobId == null || !jobs.cancel(jobId))
				return request.notFound(jobId);
			return HttpResponse2.plainTextOk(jobId);
		}
		if (jobId == null)
			return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(new ArrayList<>(jobs.listJobs())));
		final SchedulerJob job = jobs.findJob(jobId);
		if (job == null)
			return request.notFound(jobId);
		// An unknown id gives not found rather than an empty JSON body.
		return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(job));
	}
}
