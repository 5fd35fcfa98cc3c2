package com.quarelia.dm._legacy;

import com.quarelia.util.ValidationException;

/**
 * Stand-in for the sign-in service of the legacy social-media account ({@link EmptyDataSourceTarget}): sign-in
 * services are not rebuilt, so this one always refuses; no credentials are ever made.
 */
final class ServiceFactory {

	private ServiceFactory() {
	}

	/** Refuses the sign-in with the given client settings. */
	static EmptyDataSource create(TaskSettings settings) throws ValidationException {
		throw new ValidationException("Sign-in is not available");
	}
}
