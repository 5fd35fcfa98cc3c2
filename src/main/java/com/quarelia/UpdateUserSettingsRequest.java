/*
 * Request that carries one UserProfileSettings payload on top of the field-less abstract base.
 * Equality skips the parent check, which returns true for any pair, and compares only the payload:
 * the policy overload delegates to BeanUtils3.equalsFiltered with the policy, the plain one to the
 * payload's own isEqualTo. Copies build a new UserProfileSettings through its copy constructor
 * instead of sharing the payload reference.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(value = "UpdateUserSettingsRequest", group = "UserProfileApi")
public class UpdateUserSettingsRequest extends com.quarelia.AbstractUserProfileSettingsRequest {

	/**
	 * Null means no payload; it matches only another null and adds 0 to the hash, giving 31.
	 */
	@com.quarelia.bean.FieldTagThree
	public com.quarelia.UserProfileSettings updatedSettings;

	public UpdateUserSettingsRequest() {
		super();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		final com.quarelia.UpdateUserSettingsRequest bTypedValue1 = ((com.quarelia.UpdateUserSettingsRequest) (other));
		if (this.updatedSettings != bTypedValue1.updatedSettings) { if ((this.updatedSettings == null) || (bTypedValue1.updatedSettings == null)) { return false; } if (!com.quarelia.bean.BeanUtils3.equalsFiltered(this.updatedSettings, bTypedValue1.updatedSettings, nullIsPoison)) { return false; } }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.UpdateUserSettingsRequest bTypedValue1 = ((com.quarelia.UpdateUserSettingsRequest) (other));
		if (this.updatedSettings != bTypedValue1.updatedSettings) { if ((this.updatedSettings == null) || (bTypedValue1.updatedSettings == null)) { return false; } if (!this.updatedSettings.isEqualTo(bTypedValue1.updatedSettings)) { return false; } }
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int result = 1;
		// Equal instances hash alike only as long as UserProfileSettings.hashCode agrees with the
		// payload comparisons used in both isEqualTo overloads.
		result = ((31 * result) + ((updatedSettings == null)?0:updatedSettings.hashCode()));
		return result;
	}

	public UpdateUserSettingsRequest(final com.quarelia.UpdateUserSettingsRequest copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		super(copyFrom, null);
		final com.quarelia.UpdateUserSettingsRequest release = this;
		final com.quarelia.UpdateUserSettingsRequest base = copyFrom;
		// A new UserProfileSettings is built from the source payload, so the two requests hold
		// different payload objects; a null payload stays null.
		release.updatedSettings = ((base.updatedSettings == null)?null:new com.quarelia.UserProfileSettings(base.updatedSettings, null));
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.UpdateUserSettingsRequest otherInstance) {
		// The base step runs first, then the payload is rebuilt by the same rule as the copy
		// constructor.
		super.copyFieldsFrom(otherInstance);
		final com.quarelia.UpdateUserSettingsRequest dest = this;
		final com.quarelia.UpdateUserSettingsRequest source = otherInstance;
		dest.updatedSettings = ((source.updatedSettings == null)?null:new com.quarelia.UserProfileSettings(source.updatedSettings, null));
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new com.quarelia.UpdateUserSettingsRequest(this, null);
	};

}
