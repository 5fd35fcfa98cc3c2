package com.quarelia.entity;

import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.util.Map;

/**
 * Keeps named values for the web apps for a day, in {@link UploadActionResolver#timeoutCache}: a POST whose
 * parameters (form body or query) give a name and a value stores the value under the name; one that gives a name
 * alone reads it. It answers the name with its value as {@link JsonWriter2#toJson} writes them (no value where none
 * is kept).
 */
@ResourceDescription("value data")
@TypeMarker
public class ValueDataResource extends BaseResource {

	/** The parameters of the value's name and of the value. */
	static final String PARAM_NAME = "name", PARAM_VALUE = "value";

	/** A value as it is kept, with the time at which it was stored. */
	static final class StoredValue {
		final String value;
		final long storedAt;

		StoredValue(String value, long storedAt) {
			this.value = value;
			this.storedAt = storedAt;
		}
	}

	public ValueDataResource(HttpRequest2 request, ProjectSettings settings) {
		super(request, settings);
	}

	@Override
	protected HttpResponse2 open() throws HttpException {
		final String name = parameters(peerName).get(PARAM_NAME);
		final StoredValue stored = storeOrRead(peerName);
		return HttpResponse2.jsonText(JsonWriter2.toJson(name, stored == null ? null : stored.value));
	}

	/** The parameters of the request: those of its form body, else those of its query. */
	static Map<String, String> parameters(HttpRequest2 request) {
		final Map<String, String> form = request.parseFormBody();
		return form != null ? form : request.queryParams;
	}

	/** Stores the value that the request gives under its name, or reads the value kept under the name; null where none is kept. */
	static StoredValue storeOrRead(HttpRequest2 request) throws HttpException {
		final Map<String, String> params = parameters(request);
		final String name = params.get(PARAM_NAME);
		if (name == null || name.isEmpty()) {
			throw new HttpException(HttpStatus2.CODE_400_BAD_REQUEST, PARAM_NAME);
		}
		final String value = params.get(PARAM_VALUE);
		if (value != null) {
			final StoredValue stored = new StoredValue(value, System.currentTimeMillis());
			UploadActionResolver.timeoutCache.put(name, stored);
			return stored;
		}
		return (StoredValue) UploadActionResolver.timeoutCache.get(name);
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
