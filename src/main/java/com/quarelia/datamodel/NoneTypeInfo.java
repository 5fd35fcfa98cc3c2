/*
 * Describes the authentication kind that adds nothing, as one shared instance whose header and
 * field name sets both come from AuthTypeInfo.fields() with no arguments.
 */
package com.quarelia.datamodel;

import com.quarelia.util.DataException;

import java.util.Set;

/** The kind of the no authentication (BatchNoneAuthOptions). */
public final class NoneTypeInfo implements AuthTypeInfo {

	public static final NoneTypeInfo INSTANCE = new NoneTypeInfo();

	private NoneTypeInfo() {
	}

	/**
	 * There is nothing to check, so this never throws.
	 */
	@Override
	public void validate(BatchHttpAuthOptions options) throws DataException {
	}

	@Override
	public Set<String> getHeaderNames(BatchHttpAuthOptions options) {
		return AuthTypeInfo.fields();
	}

	@Override
	public Set<String> getFieldNames(BatchHttpAuthOptions options) {
		return AuthTypeInfo.fields();
	}
}
