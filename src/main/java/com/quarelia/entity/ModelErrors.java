package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import org.apache.logging.log4j.Level;

/**
 * Takes the errors that a web app reports (a POST whose body is the report) into the server's log, with the address
 * they were reported from, and answers with no content. Failures of other handlers (the sign-in flow) are described
 * under this resource's name too.
 */
@ResourceDescription("report errors")
@TypeMarker
public class ModelErrors extends BaseResource {

	public ModelErrors(HttpRequest2 request, ProjectSettings settings) {
		super(request, settings);
	}

	@Override
	protected HttpResponse2 open() {
		final String report = peerName.body == null ? "" : peerName.getBodyText();
		project.getLogger().log(Level.WARN, "Error reported from " + (peerName.referer != null ? peerName.referer : peerName.url) + ": " + report);
		return HttpResponse2.plainTextOk("");
	}

	@Override
	protected Resource getResource() {
		return null;
	}

	@Override
	protected Resource getFallbackResource() {
		return null;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}
}
