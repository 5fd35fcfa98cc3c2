package com.quarelia.datamodel;

import com.quarelia.util.DataException;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A kind of authentication of a batch HTTP request, for the options class that gives it ({@link AuthenticationTypes}):
 * it sends its credentials in the Authorization header, takes them from the fields that the options name, and checks
 * the options with the given check.
 */
public class AuthenticationType<OPTIONS extends BatchHttpAuthOptions> implements AuthTypeInfo {

	private final Function<OPTIONS, Set<String>> fieldNames;

	private final Consumer<OPTIONS> check;

	public AuthenticationType(Function<OPTIONS, Set<String>> fieldNames, Consumer<OPTIONS> check) {
		this.fieldNames = fieldNames;
		this.check = check;
	}

	@Override
	public void validate(BatchHttpAuthOptions options) throws DataException {
		check.accept((OPTIONS) options);
	}

	@Override
	public Set<String> getHeaderNames(BatchHttpAuthOptions options) {
		return AuthTypeInfo.authorizationHeader();
	}

	@Override
	public Set<String> getFieldNames(BatchHttpAuthOptions options) {
		return fieldNames.apply((OPTIONS) options);
	}
}
