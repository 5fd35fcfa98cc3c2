/*
 * Holds the manual settings for one OpenID Connect provider as a bean of public fields. Each field
 * carries a label, help text, an optional requirement level and conditions on other fields:
 * endpoint fields apply when discovery is off, and the resource-server fields apply when
 * enableResourceServer is on. The class extends the runtime base, and providerClass ties it to
 * OpenIDConnectProviderCustom. equalsBean, equalsWithFilter, hashCode, the copy constructor and
 * copyFieldsFrom each call the superclass first and then handle the same seventeen fields in the
 * same order. A field added to the class must therefore be added to every one of them, or copies
 * and comparisons will silently ignore it.
 */
package com.quarelia.ent;

import com.quarelia.entity.OpenIDConnectProviderRuntime;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderCustom;

/**
 * Two ApiInfo blocks split the properties into an ungrouped main list and a group whose path is
 * "Resource server". Each entry names a property by a plain string, so renaming a field leaves its
 * entry stale and the compiler cannot catch it. Some names listed here, such as clientId, expiry
 * or customScopes, are not declared in this class.
 */
@RestApiSpec({
		// Main params
		@ApiInfo({
				@RestApiTypeDoc(params = @RestMethodOptions("providerName")),
				@RestApiTypeDoc(params = @RestMethodOptions("providerLogo")),
				@RestApiTypeDoc(params = @RestMethodOptions("issuer")),
				@RestApiTypeDoc(params = @RestMethodOptions("discovery")),
				@RestApiTypeDoc(params = @RestMethodOptions("authEndpoint")),
				@RestApiTypeDoc(params = @RestMethodOptions("tokenEndpoint")),
				@RestApiTypeDoc(params = @RestMethodOptions("clientId")),
				@RestApiTypeDoc(params = @RestMethodOptions("clientSecret")),
				@RestApiTypeDoc(params = @RestMethodOptions("supportsIdTokenHint")),
				@RestApiTypeDoc(params = @RestMethodOptions("loginMode")),
				@RestApiTypeDoc(params = @RestMethodOptions("logoutMode")),
				@RestApiTypeDoc(params = @RestMethodOptions("expiry")),
				@RestApiTypeDoc(params = @RestMethodOptions("refreshMode")),
				@RestApiTypeDoc(params = @RestMethodOptions("allowSwitchAccount")),
				@RestApiTypeDoc(params = @RestMethodOptions("allowUnverifiedEmails")),
				@RestApiTypeDoc(params = @RestMethodOptions("customScopes")),
		}),

		// Group params
		@ApiInfo(path = "Resource server", title = "Allow Omniscope to act as an OAuth2 resource server for this OIDC provider, enabling third-party integrations (Zapier, Make.com, etc.) to authenticate via Omniscope. Requires an OAuth2 client app registered on your provider for code exchange.", value = {
				@RestApiTypeDoc(params = @RestMethodOptions("enableResourceServer")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerAudienceClaim")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerClientId")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerClientSecret")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerDomain")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerAuthEndpoint")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerTokenEndpoint")),
				@RestApiTypeDoc(params = @RestMethodOptions("resourceServerJwksUri")),
		})

})
/**
 * Manual config for any OpenID Connect provider
 */
@TypeInfo(value = "OpenIDConnectProviderCustomRuntime", group = "WelcomeApp", description = "Custom")
public class ActionTarget2 extends OpenIDConnectProviderRuntime {

	@ColumnSpec(label = "Name", description = "A name for this provider. Shown during login when choosing a provider. Optional.")
	public String providerName;

	// This is the only field in the main block that is explicitly marked OPTIONAL; providerName
	// relies on its description text alone to say so.
	@ColumnSpec(label = "Logo", description = "A logo for this provider. Typically an absolute https URL to an SVG or PNG image. Shown during login when choosing a provider. Optional.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
	public String providerLogo;

	@ColumnSpec(label = "Issuer", description = "OpenID Connect \"Issuer\" identifier/location URL. A fixed property of the provider, often called \"Domain\" or \"Org URL\" in your provider account.\n" + //
			"E.g. `https://accounts.google.com/`\n" + //
			"You must also have configured the login callback/redirect URI in your provider account as follows:\n" + //
			"`https://your_external_domain_name/oidc-cb`")
	public String issuer;

	// Defaults to true. It gates authEndpoint and tokenEndpoint, and also the three
	// resource-server endpoint fields, all of which declare a dependency on this flag being false.
	@ColumnSpec(label = "Auto-configure", description = "Use the OpenID Connect Discovery protocol to automatically retrieve configuration and metadata for this provider. Disable only if not supported by your provider (less secure).")
	public boolean discovery = true;

	// The MANDATORY requirement is paired with a dependency on discovery being false. With
	// discovery left at its default of true, that dependency does not hold.
	@ColumnSpec(label = "Authorisation endpoint", description = "OpenID Connect \"Authorization Endpoint\" URL. A fixed property of the provider.\n" + //
			"E.g. `https://accounts.google.com/o/oauth2/v2/auth`", //
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			dependencies = @RestParameter(name = "discovery", matchMode = ConditionOperator.IS_FALSE))
	public String authEndpoint;

	// Follows the same requirement and discovery dependency as authEndpoint, and additionally
	// carries the bindable marker.
	@ColumnSpec(label = "Token endpoint", description = "OpenID Connect \"Token Endpoint\" URL. A fixed property of the provider.\n" + //
			"E.g. `https://oauth2.googleapis.com/token`", //
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			dependencies = @RestParameter(name = "discovery", matchMode = ConditionOperator.IS_FALSE))
	@BindableFieldAnnotation
	public String tokenEndpoint;

	@ColumnSpec(label = "Supports ID token hint", description = "Whether to send `id_token_hint` property when silently re-authenticating. Some providers do not reliably support this.")
	public boolean supportsIdTokenHint = true;

	@ColumnSpec(label = "Enable switching accounts", description = "Determines whether to show the 'Switch account' option when signed in. This lets the user choose a different provider (if multiple are configured here), or choose another account within the provider (if applicable to the user and supported by the provider). Disable if irrelevant.")
	public boolean allowSwitchAccount = true;

	// Starts as LOCAL. It is also what isAvailable consults, so changing it affects more than
	// logout behaviour.
	@ColumnSpec(label = "Logout mode", description = "Determines whether users sign out of Omniscope, and the provider also (single logout).", widget = WidgetType.DROPDOWN)
	public LogoutMode logoutMode = LogoutMode.LOCAL;

	// Resource server configuration (optional, for third-party integrations)

	@ColumnSpec(type = FieldType2.TOGGLE, label = "Enable resource server", group = "internalSettings")
	public boolean enableResourceServer = false;

	// enableResourceServer starts false, so every field from here down has a dependency that fails
	// until the toggle is switched on.
	@ColumnSpec(label = "Audience (resource server identifier)", dependencies = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), //
			help = "The API identifier (\"audience\") for the Omniscope API resource server. This must match the audience configured in your OIDC provider, and will be checked against the `aud` claim in incoming access tokens.\n" + //
					"E.g. `https://myserver.com/api` — set this as the API identifier/audience in your provider, and enter the same value here.")
	public String resourceServerAudienceClaim;

	@ColumnSpec(label = "Client ID", dependencies = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), //
			help = "The OAuth2 client ID of the application registered in your provider for Omniscope's server-side token exchange. Omniscope uses this when calling the provider's token endpoint to exchange authorization codes and refresh tokens.\n" + //
					"E.g. `a1b2c3d4e5f6g7h8` — found in your provider's application or client settings.")
	public String resourceServerClientId;

	// Although its widget type is PASSWORD, the value is an ordinary String. It is compared,
	// hashed and copied exactly like the other fields.
	@ColumnSpec(label = "Client secret", dependencies = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), type = FieldType2.PASSWORD, //
			help = "The OAuth2 client secret associated with the client ID above. Omniscope uses this when exchanging authorization codes and refreshing tokens. Keep this secret — it must never be shared with third-party integrations.\n" + //
					"E.g. `xK9mP2qR8nT4wL6vY1sJ3uH5bF7cA0d` — found alongside the client ID in your provider.")
	@FieldTagOne
	public String resourceServerClientSecret;

	// This field is OPTIONAL and depends only on the toggle, unlike the three endpoint fields
	// below, which are MANDATORY and also require discovery to be off.
	@ColumnSpec(label = "Resource server domain", dependencies = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), //
			help = "Optional. The domain used to validate incoming access tokens, if different from the Issuer URL. Leave blank in most cases — Omniscope will use the Issuer URL.\n" + //
					"Only needed when your provider's token validation domain differs from the OIDC issuer. E.g. if your Issuer is `https://myapp.us.auth0.com`, enter `myapp.us.auth0.com` here (no `https://`).")
	public String resourceServerDomain;

	// Lists two dependencies: the resource-server toggle must be true and discovery must be false.
	@ColumnSpec(label = "Authorization endpoint", dependencies = { @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), @RestParameter(name = "discovery", matchMode = ConditionOperator.IS_FALSE) }, visibility = Visibility.ALL, //
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			help = "The authorization endpoint URL of your OIDC provider. Omniscope redirects users here to start the login flow.\n" + //
					"Only required when Auto-configure is unticked.\n" + //
					"E.g. `https://myprovider.com/oauth2/authorize`")
	public String resourceServerAuthEndpoint;

	@ColumnSpec(label = "Token endpoint", dependencies = { @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), @RestParameter(name = "discovery", matchMode = ConditionOperator.IS_FALSE) }, visibility = Visibility.ALL, //
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			help = "The token endpoint URL of your OIDC provider. Omniscope calls this server-side to exchange authorization codes for tokens and to refresh tokens.\n" + //
					"Only required when Auto-configure is unticked.\n" + //
					"E.g. `https://myprovider.com/oauth2/token`")
	@BindableFieldAnnotation
	public String resourceServerTokenEndpoint;

	// Uses the same pair of dependencies and the same MANDATORY requirement as the two
	// resource-server endpoint fields above it.
	@ColumnSpec(label = "JWKS URI", dependencies = { @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE), @RestParameter(name = "discovery", matchMode = ConditionOperator.IS_FALSE) }, visibility = Visibility.ALL, //
			requirement = @RestRequirementOptions(requirement = Requirement.MANDATORY), //
			help = "The JWKS (JSON Web Key Set) URI of your OIDC provider. Omniscope fetches public keys from this URL to validate the signature of incoming bearer tokens.\n" + //
					"Only required when Auto-configure is unticked.\n" + //
					"E.g. `https://myprovider.com/oauth2/jwks`")
	public String resourceServerJwksUri;

	// Leaves the field initialisers in force: discovery, supportsIdTokenHint and
	// allowSwitchAccount are true, logoutMode is LOCAL, enableResourceServer is false, and every
	// String is null.
	public ActionTarget2() {
	}

	@Override
	public Class<? extends OpenIDConnectProvider> providerClass() {
		// Always returns the custom provider class, whatever the field values are.
		return OpenIDConnectProviderCustom.class;
	}

	@Override
	protected boolean isAvailable() {
		// Availability comes solely from the current logout mode's isEnabled result; none of the
		// other fields affect it.
		return logoutMode.isEnabled();
	}

	// Compares the superclass state (with the nested filter) and then this class's fields in
	// declaration order. It returns false at the first mismatch. filterForNested is only passed to
	// the superclass; none of the field comparisons here use it.
	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
		// Running the superclass check first also decides whether the cast below is reached.
		if (!super.equalsWithFilter(obj, filterForNested)) {
			return false;
		}
		// The cast runs only after the superclass comparison succeeds. An obj of another class
		// that got past that check would throw ClassCastException here.
		ActionTarget2 other = (ActionTarget2) obj;
		// For each String field, matching references (including both null) pass, exactly one null
		// fails, and otherwise equals decides. For example, null against null passes, "a" against
		// null fails, and "a" against a separate "a" passes.
		if (providerName != other.providerName
				&& (providerName == null || other.providerName == null || !providerName.equals(other.providerName))) {
			return false;
		}
		if (providerLogo != other.providerLogo
				&& (providerLogo == null || other.providerLogo == null || !providerLogo.equals(other.providerLogo))) {
			return false;
		}
		if (issuer != other.issuer && (issuer == null || other.issuer == null || !issuer.equals(other.issuer))) {
			return false;
		}
		// Boolean fields are compared directly as primitives.
		if (discovery != other.discovery) {
			return false;
		}
		if (authEndpoint != other.authEndpoint
				&& (authEndpoint == null || other.authEndpoint == null || !authEndpoint.equals(other.authEndpoint))) {
			return false;
		}
		if (tokenEndpoint != other.tokenEndpoint
				&& (tokenEndpoint == null || other.tokenEndpoint == null || !tokenEndpoint.equals(other.tokenEndpoint))) {
			return false;
		}
		if (supportsIdTokenHint != other.supportsIdTokenHint) {
			return false;
		}
		if (allowSwitchAccount != other.allowSwitchAccount) {
			return false;
		}
		// Enum constants are singletons, so reference comparison is enough.
		if (logoutMode != other.logoutMode) {
			return false;
		}
		if (enableResourceServer != other.enableResourceServer) {
			return false;
		}
		if (resourceServerAudienceClaim != other.resourceServerAudienceClaim && (resourceServerAudienceClaim == null
				|| other.resourceServerAudienceClaim == null
				|| !resourceServerAudienceClaim.equals(other.resourceServerAudienceClaim))) {
			return false;
		}
		if (resourceServerClientId != other.resourceServerClientId && (resourceServerClientId == null
				|| other.resourceServerClientId == null || !resourceServerClientId.equals(other.resourceServerClientId))) {
			return false;
		}
		if (resourceServerClientSecret != other.resourceServerClientSecret && (resourceServerClientSecret == null
				|| other.resourceServerClientSecret == null
				|| !resourceServerClientSecret.equals(other.resourceServerClientSecret))) {
			return false;
		}
		if (resourceServerDomain != other.resourceServerDomain && (resourceServerDomain == null
				|| other.resourceServerDomain == null || !resourceServerDomain.equals(other.resourceServerDomain))) {
			return false;
		}
		if (resourceServerAuthEndpoint != other.resourceServerAuthEndpoint && (resourceServerAuthEndpoint == null
				|| other.resourceServerAuthEndpoint == null
				|| !resourceServerAuthEndpoint.equals(other.resourceServerAuthEndpoint))) {
			return false;
		}
		if (resourceServerTokenEndpoint != other.resourceServerTokenEndpoint && (resourceServerTokenEndpoint == null
				|| other.resourceServerTokenEndpoint == null
				|| !resourceServerTokenEndpoint.equals(other.resourceServerTokenEndpoint))) {
			return false;
		}
		if (resourceServerJwksUri != other.resourceServerJwksUri && (resourceServerJwksUri == null
				|| other.resourceServerJwksUri == null || !resourceServerJwksUri.equals(other.resourceServerJwksUri))) {
			return false;
		}
		// Reached only when all seventeen fields matched.
		return true;
	}

	// Uses the same field list and order as equalsWithFilter, but calls the superclass's
	// unfiltered check. Keep the two lists identical so the two equality notions do not drift
	// apart.
	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		// As in equalsWithFilter, the cast relies on the superclass comparison having passed
		// first.
		ActionTarget2 other = (ActionTarget2) obj;
		if (providerName != other.providerName
				&& (providerName == null || other.providerName == null || !providerName.equals(other.providerName))) {
			return false;
		}
		if (providerLogo != other.providerLogo
				&& (providerLogo == null || other.providerLogo == null || !providerLogo.equals(other.providerLogo))) {
			return false;
		}
		if (issuer != other.issuer && (issuer == null || other.issuer == null || !issuer.equals(other.issuer))) {
			return false;
		}
		if (discovery != other.discovery) {
			return false;
		}
		if (authEndpoint != other.authEndpoint
				&& (authEndpoint == null || other.authEndpoint == null || !authEndpoint.equals(other.authEndpoint))) {
			return false;
		}
		if (tokenEndpoint != other.tokenEndpoint
				&& (tokenEndpoint == null || other.tokenEndpoint == null || !tokenEndpoint.equals(other.tokenEndpoint))) {
			return false;
		}
		if (supportsIdTokenHint != other.supportsIdTokenHint) {
			return false;
		}
		if (allowSwitchAccount != other.allowSwitchAccount) {
			return false;
		}
		if (logoutMode != other.logoutMode) {
			return false;
		}
		if (enableResourceServer != other.enableResourceServer) {
			return false;
		}
		if (resourceServerAudienceClaim != other.resourceServerAudienceClaim && (resourceServerAudienceClaim == null
				|| other.resourceServerAudienceClaim == null
				|| !resourceServerAudienceClaim.equals(other.resourceServerAudienceClaim))) {
			return false;
		}
		if (resourceServerClientId != other.resourceServerClientId && (resourceServerClientId == null
				|| other.resourceServerClientId == null || !resourceServerClientId.equals(other.resourceServerClientId))) {
			return false;
		}
		if (resourceServerClientSecret != other.resourceServerClientSecret && (resourceServerClientSecret == null
				|| other.resourceServerClientSecret == null
				|| !resourceServerClientSecret.equals(other.resourceServerClientSecret))) {
			return false;
		}
		if (resourceServerDomain != other.resourceServerDomain && (resourceServerDomain == null
				|| other.resourceServerDomain == null || !resourceServerDomain.equals(other.resourceServerDomain))) {
			return false;
		}
		if (resourceServerAuthEndpoint != other.resourceServerAuthEndpoint && (resourceServerAuthEndpoint == null
				|| other.resourceServerAuthEndpoint == null
				|| !resourceServerAuthEndpoint.equals(other.resourceServerAuthEndpoint))) {
			return false;
		}
		if (resourceServerTokenEndpoint != other.resourceServerTokenEndpoint && (resourceServerTokenEndpoint == null
				|| other.resourceServerTokenEndpoint == null
				|| !resourceServerTokenEndpoint.equals(other.resourceServerTokenEndpoint))) {
			return false;
		}
		if (resourceServerJwksUri != other.resourceServerJwksUri && (resourceServerJwksUri == null
				|| other.resourceServerJwksUri == null || !resourceServerJwksUri.equals(other.resourceServerJwksUri))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		String[] flags = Bean.getStateFlags();
		// Folds the superclass hash and the seventeen fields in the same order as the equality
		// checks, multiplying by 31 at each step. Null Strings contribute 0. Booleans contribute
		// 1231 or 1237, the same values as Boolean.hashCode. logoutMode contributes its ordinal,
		// which stays stable across runs, unlike Enum.hashCode. For example, if two beans differ
		// only in resourceServerJwksUri, null versus "a", their hashes differ by 97.
		int i = ((((((((((((((((super.hashCode() * 31 + (providerName == null ? 0 : providerName.hashCode())) * 31
				+ (providerLogo == null ? 0 : providerLogo.hashCode())) * 31 + (issuer == null ? 0 : issuer.hashCode()))
				* 31 + (discovery ? 1231 : 1237)) * 31 + (authEndpoint == null ? 0 : authEndpoint.hashCode())) * 31
				+ (tokenEndpoint == null ? 0 : tokenEndpoint.hashCode())) * 31 + (supportsIdTokenHint ? 1231 : 1237))
				* 31 + (allowSwitchAccount ? 1231 : 1237)) * 31 + (logoutMode == null ? 0 : logoutMode.ordinal())) * 31
				+ (enableResourceServer ? 1231 : 1237)) * 31
				+ (resourceServerAudienceClaim == null ? 0 : resourceServerAudienceClaim.hashCode())) * 31
				+ (resourceServerClientId == null ? 0 : resourceServerClientId.hashCode())) * 31
				+ (resourceServerClientSecret == null ? 0 : resourceServerClientSecret.hashCode())) * 31
				+ (resourceServerDomain == null ? 0 : resourceServerDomain.hashCode())) * 31
				+ (resourceServerAuthEndpoint == null ? 0 : resourceServerAuthEndpoint.hashCode())) * 31
				+ (resourceServerTokenEndpoint == null ? 0 : resourceServerTokenEndpoint.hashCode())) * 31
				+ (resourceServerJwksUri == null ? 0 : resourceServerJwksUri.hashCode());
		if (flags != null) {
			Bean.applyFlags(new String[1]);
		}
		return i;
	}

	// Copies the superclass state and then every field. Each assignment shares the String or enum
	// reference; since those values are immutable, changing a field on the copy only rebinds it
	// and never alters the original.
	public ActionTarget2(ActionTarget2 copyFrom, CopyMarker marker) {
		// Passes null as the marker to the superclass copy constructor, whatever marker this
		// constructor received.
		super(copyFrom, null);
		providerName = copyFrom.providerName;
		providerLogo = copyFrom.providerLogo;
		issuer = copyFrom.issuer;
		discovery = copyFrom.discovery;
		authEndpoint = copyFrom.authEndpoint;
		tokenEndpoint = copyFrom.tokenEndpoint;
		supportsIdTokenHint = copyFrom.supportsIdTokenHint;
		allowSwitchAccount = copyFrom.allowSwitchAccount;
		logoutMode = copyFrom.logoutMode;
		enableResourceServer = copyFrom.enableResourceServer;
		resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
		resourceServerClientId = copyFrom.resourceServerClientId;
		resourceServerClientSecret = copyFrom.resourceServerClientSecret;
		resourceServerDomain = copyFrom.resourceServerDomain;
		resourceServerAuthEndpoint = copyFrom.resourceServerAuthEndpoint;
		resourceServerTokenEndpoint = copyFrom.resourceServerTokenEndpoint;
		resourceServerJwksUri = copyFrom.resourceServerJwksUri;
	}

	// Overwrites an existing instance in place rather than creating a new one. It takes this exact
	// class as its parameter, so it overloads the superclass method instead of overriding it. The
	// superclass fields are copied first, followed by the same field list the copy constructor
	// uses.
	@MethodAnnotation
	protected void copyFieldsFrom(ActionTarget2 copyFrom) {
		super.copyFieldsFrom(copyFrom);
		providerName = copyFrom.providerName;
		providerLogo = copyFrom.providerLogo;
		issuer = copyFrom.issuer;
		discovery = copyFrom.discovery;
		authEndpoint = copyFrom.authEndpoint;
		tokenEndpoint = copyFrom.tokenEndpoint;
		supportsIdTokenHint = copyFrom.supportsIdTokenHint;
		allowSwitchAccount = copyFrom.allowSwitchAccount;
		logoutMode = copyFrom.logoutMode;
		enableResourceServer = copyFrom.enableResourceServer;
		resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
		resourceServerClientId = copyFrom.resourceServerClientId;
		resourceServerClientSecret = copyFrom.resourceServerClientSecret;
		resourceServerDomain = copyFrom.resourceServerDomain;
		resourceServerAuthEndpoint = copyFrom.resourceServerAuthEndpoint;
		resourceServerTokenEndpoint = copyFrom.resourceServerTokenEndpoint;
		resourceServerJwksUri = copyFrom.resourceServerJwksUri;
	}

	@Override
	@MethodAnnotation
	public Bean duplicate() {
		// Builds the duplicate through the copy constructor, so it copies the same fields and
		// shares the same String and enum references.
		return new ActionTarget2(this, null);
	}
}
