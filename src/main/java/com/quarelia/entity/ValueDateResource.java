package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

/**
 * Stores or reads a named value as {@link ValueDataResource} does, and answers it with the time at which it was
 * stored, as {@link JsonWriter2#toJsonWithTimestamp} writes them (time 0 and no value where none is kept).
 */
@ResourceDescription("value date")
@TypeMarker
public class ValueDateResource extends BaseResource {

	public ValueDateResource(HttpRequest2 request, ProjectSettings settings) {
		super(request, settings);
	}

	@Override
	protected HttpResponse2 open() throws HttpException {
		final String name = ValueDataResource.parameters(peerName).get(ValueDataResource.PARAM_NAME);
		final ValueDataResource.StoredValue stored = ValueDataResource.storeOrRead(peerName);
		return HttpResponse2.jsonText(stored == null
				? JsonWriter2.toJsonWithTimestamp(name, null, 0L)
				: JsonWriter2.toJsonWithTimestamp(name, stored.value, stored.storedAt));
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
