package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Deletes a saved revision of a report's project (the project requests' delete action, {@link ProjectRequestHandler}).
 */
final class ProjectDeleter {

	private ProjectDeleter() {
	}

	/** Takes the revision of the given uuid out of the project's history and lists the revisions left; not found where there is none. */
	static HttpResponse2 delete(ItemSync context, String revisionId, HttpRequest2 request) {
		if (!context.report.getProject().removeRevision(revisionId))
			return request.notFound();
		return ChangelogFormatter.buildUuidSummary(request, context);
	}
}
