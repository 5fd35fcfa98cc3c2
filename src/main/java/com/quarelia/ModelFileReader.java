package com.quarelia;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.res.Resource;

/**
 * Reads a model list: a JSON object that maps each model's name to its {@link AiModelProfile}, in the order of the
 * file.
 */
final class ModelFileReader {

	private ModelFileReader() {
	}

	/**
	 * @param includeDetails whether the profiles keep their free-text description
	 * @param lenient whether fields that this version does not know are passed over (a list that comes from
	 *            elsewhere may be newer than the program); else they fail the read
	 */
	static LinkedHashMap<String, AiModelProfile> read(final Resource resource, final boolean includeDetails, final boolean lenient) throws IOException, RestApiException {
		final JsonObject json = JsonLoader2.readJson(resource);
		final JsonBinder binder = lenient ? JsonBinder.lenientAlias : JsonBinder.strictValidated;
		final LinkedHashMap<String, AiModelProfile> models = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
			final AiModelProfile profile = binder.fromJsonClass(entry.getValue(), AiModelProfile.class, false);
			if (!includeDetails) {
				profile.description = null;
			}
			models.put(entry.getKey(), profile);
		}
		return models;
	}
}
