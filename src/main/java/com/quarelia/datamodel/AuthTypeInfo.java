package com.quarelia.datamodel;

import com.quarelia.util.DataException;
import com.quarelia.util.TextUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The kind of authentication that the HTTP authentication options of a batch request give
 * ({@link BatchHttpAuthOptions#getTypeInfo()}): what it checks, the request headers it sets and the input fields it
 * reads (HttpRequestHandler).
 */
public interface AuthTypeInfo {

	/** The request header that carries the credentials of the kinds that send any. */
	String AUTHORIZATION_HEADER = "Authorization";

	/** Checks the options, throwing where a request can't be authenticated with them. */
	void validate(BatchHttpAuthOptions options) throws DataException;

	/** The names of the request headers that the authentication sets. */
	Set<String> getHeaderNames(BatchHttpAuthOptions options);

	/** The names of the input fields that the authentication reads its values from. */
	Set<String> getFieldNames(BatchHttpAuthOptions options);

	/** Throws where a value is given neither by a field nor by a default. */
	static void require(String field, String defaultValue, String what) throws DataException {
		if (TextUtil.isEmpty(field) && TextUtil.isEmpty(defaultValue)) {
			throw new DataException("The authentication needs a field or a default value for the " + what + ".");
		}
	}

	/** The names among the given ones that are set, in their order. */
	static Set<String> fields(String... names) {
		Set<String> result = new LinkedHashSet<>();
		for (String name : names) {
			if (!TextUtil.isEmpty(name)) {
				result.add(name);
			}
		}
		return result;
	}

	/** The header that a kind sending credentials sets. */
	static Set<String> authorizationHeader() {
		return fields(AUTHORIZATION_HEADER);
	}
}
