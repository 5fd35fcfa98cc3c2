/*
 * Serves as a field-less base for the user-profile settings requests: any two instances compare
 * equal and all of them hash alike. The copy constructor and copyFieldsFrom give subclasses a base
 * step to chain their own copying to.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(value = "AbstractUserProfileSettingsRequest", group = "UserProfileApi")
@com.quarelia.bean.TypeReference(GetUserSettingsRequest.class)
public abstract class AbstractUserProfileSettingsRequest extends com.quarelia.bean.restapi.ReflectiveBean {

	public AbstractUserProfileSettingsRequest() {
		super();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		// The cast throws ClassCastException when other is a different bean type; a null other
		// passes the cast and true is returned.
		final com.quarelia.AbstractUserProfileSettingsRequest bTypedValue1 = ((com.quarelia.AbstractUserProfileSettingsRequest) (other));
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.AbstractUserProfileSettingsRequest bTypedValue1 = ((com.quarelia.AbstractUserProfileSettingsRequest) (other));
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		return result;
	}

	public AbstractUserProfileSettingsRequest(final com.quarelia.AbstractUserProfileSettingsRequest copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.AbstractUserProfileSettingsRequest otherInstance) {
	}

}
