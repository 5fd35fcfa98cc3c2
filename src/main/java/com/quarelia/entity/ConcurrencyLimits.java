package com.quarelia.entity;

import com.quarelia.ServerStateRevision;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

/**
 * Serves one saved revision of a report's project (the project requests' view of a snapshot,
 * {@link ProjectRequestHandler}); not the data model's limits of the same name.
 */
final class ConcurrencyLimits {

	private ConcurrencyLimits() {
	}

	/** The revision that the id names, as JSON; not found where the project has no such revision. */
	static HttpResponse2 process(ItemSync context, String revisionId, HttpRequest2 request) {
		if (!request.path.equals(ProjectRequestHandler.EMPTY_PATH))
			return request.badRequest();
		final ServerStateRevision revision = ChangesetFactory.findRevision(
				context.report.getProject().getChangeMap().getValue(), revisionId);
		if (revision == null)
			return request.notFound();
		return HttpResponse2.jsonText(JsonBinder.clearedPlainInstance.toJson(revision));
	}
}
