/*
 * Concrete request with no fields of its own, so equality and hashing come from the abstract base;
 * copy() builds a new instance through the copy constructor, which chains to the base with a null
 * holder.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(value = "GetUserSettingsRequest", group = "UserProfileApi")
public class GetUserSettingsRequest extends com.quarelia.AbstractUserProfileSettingsRequest {

	public GetUserSettingsRequest() {
		super();
	}

	public GetUserSettingsRequest(final com.quarelia.GetUserSettingsRequest copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		super(copyFrom, null);
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.GetUserSettingsRequest otherInstance) {
		super.copyFieldsFrom(otherInstance);
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new com.quarelia.GetUserSettingsRequest(this, null);
	};

}
