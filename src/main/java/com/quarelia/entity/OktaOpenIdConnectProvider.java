/*
 * Holds the editable settings for an Okta OpenID Connect provider: an issuer URI and a logout mode
 * on top of what the OpenIDConnectProviderRuntime superclass keeps. It names
 * OpenIDConnectProviderOkta as the provider class it stands for. The equality, matching and
 * hashing methods first defer to the superclass and then compare the two added fields. The copy
 * constructor, copyFields and copy follow the same pattern for copying, so a new field must be
 * added to all of them to keep them consistent.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderOkta;

@TypeInfo(value = "OpenIDConnectProviderOktaRuntime", group = "WelcomeApp")
@RestApiSpec(@ApiInfo({
		@RestApiTypeDoc(params = @RestMethodOptions(value = "issuerUri")),
		@RestApiTypeDoc(params = @RestMethodOptions("clientId")),
		@RestApiTypeDoc(params = @RestMethodOptions("clientSecret")),
		@RestApiTypeDoc(params = @RestMethodOptions("loginMode")),
		@RestApiTypeDoc(params = @RestMethodOptions("logoutMode")),
		@RestApiTypeDoc(params = @RestMethodOptions("expiry")),
		@RestApiTypeDoc(params = @RestMethodOptions("refreshMode")),
		@RestApiTypeDoc(params = @RestMethodOptions("allowUnverifiedEmails")),
		@RestApiTypeDoc(params = @RestMethodOptions("customScopes")),
}))
public class OktaOpenIdConnectProvider extends OpenIDConnectProviderRuntime {
	@ColumnSpec(label = "Issuer URI",
			description = "The Issuer URI as shown in the API - Authorization Servers with your Okta account. "
					+ "For example: https://abc-123.okta.com/oauth2/default")
	public String issuerUri;

	@ColumnSpec(label = "Logout mode",
			description = "Determines whether users sign out of Omniscope, and the provider also (single logout).",
			widget = WidgetType.DROPDOWN)
	public LogoutMode logoutMode;
	
	public OktaOpenIdConnectProvider() {
		// New instances start with local logout, so logoutMode is non-null unless it is set to
		// null later; isAvailable would throw NullPointerException on a null mode.
		logoutMode = LogoutMode.LOCAL;
	}
	
	@Override
	public Class<? extends OpenIDConnectProvider> providerClass() {
		return OpenIDConnectProviderOkta.class;
	}
	
	@Override
	protected boolean isAvailable() {
		// Availability follows the logout mode alone: true exactly when the configured mode
		// reports single logout.
		return logoutMode.isSingleLogout();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		// The cast relies on obj being an OktaOpenIdConnectProvider once the superclass comparison
		// has passed.
		OktaOpenIdConnectProvider other = (OktaOpenIdConnectProvider) obj;
		// Reference comparison first lets two nulls or the same instance pass; otherwise both must
		// be non-null and equal by value.
		if (issuerUri != other.issuerUri && (issuerUri == null || other.issuerUri == null || !issuerUri.equals(other.issuerUri))) {
			return false;
		}
		// Enum constants are singletons, so reference comparison is enough for the logout mode.
		if (logoutMode != other.logoutMode) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(Bean obj) {
		if (!super.matches(obj)) {
			return false;
		}
		OktaOpenIdConnectProvider other = (OktaOpenIdConnectProvider) obj;
		if (issuerUri != other.issuerUri && (issuerUri == null || other.issuerUri == null || !issuerUri.equals(other.issuerUri))) {
			return false;
		}
		if (logoutMode != other.logoutMode) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds the superclass hash, the issuer URI hash and the logout mode ordinal together,
		// multiplying by 31 at each step. For example, a superclass hash of 1, no issuer URI and
		// ordinal 2 give (1*31+0)*31+2 = 963. The ordinal is stable across runs, where an enum's
		// identity hash is not.
		return (super.hashCode() * 31 + (issuerUri == null ? 0 : issuerUri.hashCode())) * 31
				+ (logoutMode == null ? 0 : logoutMode.ordinal());
	}

	// The marker is ignored and null is passed upward. Both fields are shared by reference, which
	// is enough because String and enum values are immutable.
	public OktaOpenIdConnectProvider(OktaOpenIdConnectProvider copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		issuerUri = copyFrom.issuerUri;
		logoutMode = copyFrom.logoutMode;
	}

	@MethodAnnotation
	protected void copyFields(OktaOpenIdConnectProvider copyFrom) {
		// Superclass fields are copied first, then the two fields added here.
		super.copyFields(copyFrom);
		issuerUri = copyFrom.issuerUri;
		logoutMode = copyFrom.logoutMode;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new OktaOpenIdConnectProvider(this, null);
	}
}
