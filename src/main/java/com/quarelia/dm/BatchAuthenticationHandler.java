package com.quarelia.dm;

import com.quarelia.FieldMeta;
import com.quarelia.datamodel.BatchHttpAuthOptions;
import com.quarelia.datamodel.ValueMapper;

import java.util.List;
import java.util.Set;

/**
 * How a batch HTTP request authenticates with one kind of authentication options (BearerAuthenticationHandler for a
 * bearer token): its name, the fields its tokens are read from and the tokens it requires, the mapper that puts the
 * tokens of a row into the request, and the release of what it holds for the options.
 */
public interface BatchAuthenticationHandler<T extends BatchHttpAuthOptions> {

	String getName();

	/** The fields of the input that the tokens are read from. */
	Set<String> getTokens(T auth);

	/** The tokens that the request needs. */
	Set<String> getRequiredTokens(T auth);

	/** The mapper that gives the tokens of a row, over the given fields of the input. */
	ValueMapper create(T auth, List<FieldMeta> tokens);

	void release(T auth);
}
