/*
 * Serves resource requests by passing each one to ResourceResponder together with a RequestAdapter
 * built over this handler and its session.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;

public class ResourceRequestHandler extends AbstractRequestHandler implements ReportOwner
{
	private final ResourceSource resources;

	public ResourceRequestHandler(final ItemSync session)
	{
		super(session);
		final Bean[] beans = ConfigLoader.loadBeans();
		// The adapter is created once in the constructor and reused for every request.
		resources = new RequestAdapter(this, session);
		if (beans != null)
		{
			Bean.setLabels(new String[2]);
		}
	}

	@Override
	public HttpResponse2 load(final HttpRequest2 req)
	{
		return ResourceResponder.respond(req, resources);
	}

}
