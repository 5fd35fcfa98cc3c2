package com.quarelia.bean.restapi;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the secret values of models (see {@link ApiModel}) under internal references; the reference
 * mapper turns those into the external references that the REST API shows.
 */
public class ReferenceStore {

	private final Map<String, String> values = new ConcurrentHashMap<String, String>();

	/**
	 * The secret that an external reference stands for. A value that the store holds nothing for is a
	 * new secret given through the API, and is taken as it is.
	 */
	public String read(final String externalRef, final ReferenceMapper mapper) throws ApiProblem {
		final String value = this.values.get(mapper.decode(externalRef));
		return value == null ? externalRef : value;
	}

	/** Keeps the secret under a new internal reference and gives the external reference for it. */
	public String write(final String value, final ReferenceMapper mapper) throws ApiProblem {
		final String internalRef = UUID.randomUUID().toString();
		this.values.put(internalRef, value);
		return mapper.encode(internalRef);
	}
}
