/*
 * Selects no authentication: getAuthentication returns the shared NoopCredentialsSource instance,
 * and since the class adds no fields, its copy members only defer to the parent.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="NoAuthenticationOptions", label="None", group="DataManagerApi")

public class NoAuthenticationOptions extends AuthenticationOptions {

	public NoAuthenticationOptions() { }

	@Override
	public AuthProvider getAuthentication() {
		return NoopCredentialsSource.INSTANCE;
	}

	/**
	 * There is nothing of its own to copy, so the parent constructor handles all inherited state.
	 */
	public NoAuthenticationOptions(NoAuthenticationOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(NoAuthenticationOptions copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copyBean() {
		return new NoAuthenticationOptions(this, null);
	}
	
}
