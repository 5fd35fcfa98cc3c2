/*
 * Holds one integration's settings for a user profile: identifiers, a display name, enable and
 * redirect flags, a callback URL, a refresh-token flag and the last token refresh time as text.
 * Both isEqualTo overloads compare all eight fields in declaration order and return false at the
 * first difference, strings by content with null matching only null and booleans by value.
 * hashCode folds the same eight fields in the same order, so equal instances hash alike. The copy
 * constructor and copyFieldsFrom assign every field directly.
 */
package com.quarelia;

@com.quarelia.bean.TypeInfo(value = "UserProfileIntegrationSettings", group = "UserProfileApi")
public class UserProfileIntegrationSettings extends com.quarelia.bean.restapi.ReflectiveBean {

	/**
	 * Compared first in equality, so two settings with different ids are rejected before any other
	 * field is read.
	 */
	public String integrationId;

	/**
	 * Compared by exact content, so a difference in case or surrounding spaces makes two values
	 * unequal.
	 */
	public String clientId;

	/**
	 * Part of equality and hashing like the identifiers, so renaming an integration makes it
	 * unequal to a copy taken before the rename.
	 */
	public String displayName;

	/**
	 * Primitive flags default to false and compare by value with no null case.
	 */
	public boolean isEnabled;

	public boolean allowPerUserRedirectUri;

	/**
	 * Stored as given; null and an empty URL are different values for equality, though both add 0
	 * to the hash.
	 */
	public String thirdpartyCallbackUrl;

	public boolean isConfiguredAlreadyWithRefreshToken;

	/**
	 * The refresh time is kept as a string and compared textually, so two renderings of the same
	 * instant are unequal.
	 */
	@com.quarelia.bean.BindableFieldAnnotation
	public String lastRefreshedTokenServerTime;

	public UserProfileIntegrationSettings() {
		super();
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other, final com.quarelia.bean.NullResultPolicy nullIsPoison) {
		final com.quarelia.UserProfileIntegrationSettings bTypedValue1 = ((com.quarelia.UserProfileIntegrationSettings) (other));
		if (this.integrationId != bTypedValue1.integrationId) { if ((this.integrationId == null) || (bTypedValue1.integrationId == null)) { return false; } if (!this.integrationId.equals(bTypedValue1.integrationId)) { return false; } }
		if (this.clientId != bTypedValue1.clientId) { if ((this.clientId == null) || (bTypedValue1.clientId == null)) { return false; } if (!this.clientId.equals(bTypedValue1.clientId)) { return false; } }
		if (this.displayName != bTypedValue1.displayName) { if ((this.displayName == null) || (bTypedValue1.displayName == null)) { return false; } if (!this.displayName.equals(bTypedValue1.displayName)) { return false; } }
		if (this.isEnabled != bTypedValue1.isEnabled) { return false; } 
		if (this.allowPerUserRedirectUri != bTypedValue1.allowPerUserRedirectUri) { return false; } 
		if (this.thirdpartyCallbackUrl != bTypedValue1.thirdpartyCallbackUrl) { if ((this.thirdpartyCallbackUrl == null) || (bTypedValue1.thirdpartyCallbackUrl == null)) { return false; } if (!this.thirdpartyCallbackUrl.equals(bTypedValue1.thirdpartyCallbackUrl)) { return false; } }
		if (this.isConfiguredAlreadyWithRefreshToken != bTypedValue1.isConfiguredAlreadyWithRefreshToken) { return false; } 
		if (this.lastRefreshedTokenServerTime != bTypedValue1.lastRefreshedTokenServerTime) { if ((this.lastRefreshedTokenServerTime == null) || (bTypedValue1.lastRefreshedTokenServerTime == null)) { return false; } if (!this.lastRefreshedTokenServerTime.equals(bTypedValue1.lastRefreshedTokenServerTime)) { return false; } }
		return true;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public boolean isEqualTo(final com.quarelia.bean.Bean other) {
		final com.quarelia.UserProfileIntegrationSettings bTypedValue1 = ((com.quarelia.UserProfileIntegrationSettings) (other));
		if (this.integrationId != bTypedValue1.integrationId) { if ((this.integrationId == null) || (bTypedValue1.integrationId == null)) { return false; } if (!this.integrationId.equals(bTypedValue1.integrationId)) { return false; } }
		if (this.clientId != bTypedValue1.clientId) { if ((this.clientId == null) || (bTypedValue1.clientId == null)) { return false; } if (!this.clientId.equals(bTypedValue1.clientId)) { return false; } }
		if (this.displayName != bTypedValue1.displayName) { if ((this.displayName == null) || (bTypedValue1.displayName == null)) { return false; } if (!this.displayName.equals(bTypedValue1.displayName)) { return false; } }
		if (this.isEnabled != bTypedValue1.isEnabled) { return false; } 
		if (this.allowPerUserRedirectUri != bTypedValue1.allowPerUserRedirectUri) { return false; } 
		if (this.thirdpartyCallbackUrl != bTypedValue1.thirdpartyCallbackUrl) { if ((this.thirdpartyCallbackUrl == null) || (bTypedValue1.thirdpartyCallbackUrl == null)) { return false; } if (!this.thirdpartyCallbackUrl.equals(bTypedValue1.thirdpartyCallbackUrl)) { return false; } }
		if (this.isConfiguredAlreadyWithRefreshToken != bTypedValue1.isConfiguredAlreadyWithRefreshToken) { return false; } 
		if (this.lastRefreshedTokenServerTime != bTypedValue1.lastRefreshedTokenServerTime) { if ((this.lastRefreshedTokenServerTime == null) || (bTypedValue1.lastRefreshedTokenServerTime == null)) { return false; } if (!this.lastRefreshedTokenServerTime.equals(bTypedValue1.lastRefreshedTokenServerTime)) { return false; } }
		return true;
	}

	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		final com.quarelia.bean.Bean[] _descr = com.quarelia.datamodel.BeanArrayHolder.get();
		int result = 1;
		// Each step multiplies by 31 and adds the next field's hash; with every string null and
		// every flag false the first steps give 31, 961 and 29791, then isEnabled adds 1237 to
		// 923521 for 924758, and later steps overflow and wrap in int arithmetic.
		result = ((31 * result) + ((integrationId == null)?0:integrationId.hashCode()));
		result = ((31 * result) + ((clientId == null)?0:clientId.hashCode()));
		result = ((31 * result) + ((displayName == null)?0:displayName.hashCode()));
		// 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
		result = ((31 * result) + ((isEnabled)?1231:1237));
		result = ((31 * result) + ((allowPerUserRedirectUri)?1231:1237));
		result = ((31 * result) + ((thirdpartyCallbackUrl == null)?0:thirdpartyCallbackUrl.hashCode()));
		result = ((31 * result) + ((isConfiguredAlreadyWithRefreshToken)?1231:1237));
		result = ((31 * result) + ((lastRefreshedTokenServerTime == null)?0:lastRefreshedTokenServerTime.hashCode()));
		if (_descr != null) { com.quarelia.bean.Bean.setNames(new String[1]); } 
		return result;
	}

	public UserProfileIntegrationSettings(final com.quarelia.UserProfileIntegrationSettings copyFrom, final com.quarelia.bean.ArgumentHolder unused) {
		// Runs the parent's no-argument constructor before any field is assigned.
		super();
		@SuppressWarnings("unused") final com.quarelia.bean.Bean[] _descr = com.quarelia.datamodel.BeanArrayHolder.get();
		final com.quarelia.UserProfileIntegrationSettings release = this;
		final com.quarelia.UserProfileIntegrationSettings base = copyFrom;
		// Every field is a string or a primitive, so direct assignment is enough and later
		// reassignment on either object does not reach the other.
		release.integrationId = base.integrationId;
		release.clientId = base.clientId;
		release.displayName = base.displayName;
		release.isEnabled = base.isEnabled;
		release.allowPerUserRedirectUri = base.allowPerUserRedirectUri;
		release.thirdpartyCallbackUrl = base.thirdpartyCallbackUrl;
		release.isConfiguredAlreadyWithRefreshToken = base.isConfiguredAlreadyWithRefreshToken;
		release.lastRefreshedTokenServerTime = base.lastRefreshedTokenServerTime;
		if (com.quarelia.bean.Bean.current() == null) { com.quarelia.datamodel.BeanArrayHolder.set(new com.quarelia.bean.Bean[3]); } 
	}

	@com.quarelia.bean.MethodAnnotation
	protected void copyFieldsFrom(final com.quarelia.UserProfileIntegrationSettings otherInstance) {
		final com.quarelia.UserProfileIntegrationSettings dest = this;
		final com.quarelia.UserProfileIntegrationSettings source = otherInstance;
		dest.integrationId = source.integrationId;
		dest.clientId = source.clientId;
		dest.displayName = source.displayName;
		dest.isEnabled = source.isEnabled;
		dest.allowPerUserRedirectUri = source.allowPerUserRedirectUri;
		dest.thirdpartyCallbackUrl = source.thirdpartyCallbackUrl;
		dest.isConfiguredAlreadyWithRefreshToken = source.isConfiguredAlreadyWithRefreshToken;
		dest.lastRefreshedTokenServerTime = source.lastRefreshedTokenServerTime;
	}

	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		// Builds a new instance through the copy constructor and returns it typed as Bean.
		return new com.quarelia.UserProfileIntegrationSettings(this, null);
	};

}
