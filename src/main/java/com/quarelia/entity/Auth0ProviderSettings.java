/*
 * Holds the editable settings of an Auth0 OpenID Connect provider: a tenant domain, sign-in
 * behaviour flags, a logout mode and an optional resource server section with its own audience and
 * client credentials, on top of the fields kept by OpenIDConnectProviderRuntime. The REST
 * annotations split the fields into a main parameter group and a "Resource server" group.
 * Equality, hashing and copying each run the superclass step first and then handle the eight
 * fields declared here in the same order. A field added here must be added to both isSameAs
 * overloads, hashCode, copyFields and the copy constructor together to keep them in step.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderAuth0;

/**
 * The first ApiInfo lists the main parameters by field name, and several of them (clientId,
 * clientSecret, loginMode, expiry, refreshMode, customScopes) are not declared in this class. The
 * second ApiInfo gathers the four resource server fields under its own path and title.
 */
@RestApiSpec({
    @ApiInfo(value = @RestApiTypeDoc(params = {
        @RestMethodOptions("domain"), 
        @RestMethodOptions("clientId"), 
        @RestMethodOptions("clientSecret"), 
        @RestMethodOptions("loginMode"),
        @RestMethodOptions("logoutMode"),
        @RestMethodOptions("expiry"), 
        @RestMethodOptions("refreshMode"), 
        @RestMethodOptions("allowSwitchAccount"),
        @RestMethodOptions("preferSignup"),
        @RestMethodOptions("allowUnverifiedEmails"),
        @RestMethodOptions("customScopes"),
    })),
    @ApiInfo(path = "Resource server", title = "Allow Omniscope to act as an OAuth2 Resource Server for Auth0."
            + "Enter the Auth0 API audience and the client credentials of the Auth0 application Omniscope will use for code exchange and token refresh.", 
            value = @RestApiTypeDoc(params = {
        @RestMethodOptions(value = "enableResourceServer"),
        @RestMethodOptions("resourceServerAudienceClaim"),
        @RestMethodOptions("resourceServerClientId"),
        @RestMethodOptions("resourceServerClientSecret"),        
    })),
})
@TypeInfo(value = "OpenIDConnectProviderAuth0Runtime", group = "WelcomeApp")
public class Auth0ProviderSettings extends OpenIDConnectProviderRuntime {

    @ColumnSpec(label = "Tenant domain", description = "The Auth0 tenant domain shown in your Auth0 Application settings. For example: your_name.us.auth0.com")
    public String domain;

    @ColumnSpec(label = "Enable switching accounts", description = "Determines whether to show the 'Switch account' option when signed in. This lets the user choose a different provider (if multiple are configured here), "
            + "or choose another account within the provider (if applicable to the user and supported by the provider). Disable if irrelevant.")
    public boolean allowSwitchAccount;

    @ColumnSpec(label = "Prefer Sign Up", description = "If ticked, a new visitor will be redirected to the Auth0 signup page (which still includes a link to the Log In page). If unticked, they will be redirected to the Auth0 log in page (which also includes a link to the Sign Up page).")
    public boolean preferSignup;
    
    @ColumnSpec(label = "Logout mode", description = "Determines whether users sign out of Omniscope, and the provider also (single logout).", output = WidgetType.DROPDOWN)
    public LogoutMode logoutMode;
    
    @ColumnSpec(label = "Enable resource server", fieldType = FieldType2.TOGGLE)
    public boolean enableResourceServer;

    // The three resource server fields carry an IS_TRUE condition on enableResourceServer. They
    // are still compared, hashed and copied when the toggle is off, so values entered earlier are
    // kept when it is switched off and on again.
    @ColumnSpec(label = "Audience (resource server identifier)",
            condition = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE),
            help = "The API identifier (\"audience\") for the Omniscope API resource server."
                    + " This must match the API Identifier configured in Auth0, and will be checked against the 'aud' claim in incoming access tokens.\nFor example: https://myserver.com/api")
    public String resourceServerAudienceClaim;

    @ColumnSpec(label = "Client ID",
            condition = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE),
            help = "The Regular Web App \"Client ID\" used by Omniscope to obtain and refresh access tokens for the Omniscope API. "
                    + "This is NOT exposed to third-party integrations; it is only used server-side when Omniscope calls Auth0's /oauth/token endpoint.")
    public String resourceServerClientId;

    // Uses the PASSWORD field type, but like the other strings it takes part in hashCode and
    // isSameAs by its plain value.
    @ColumnSpec(label = "Client secret",
            condition = @RestParameter(name = "enableResourceServer", matchMode = ConditionOperator.IS_TRUE),
            fieldType = FieldType2.PASSWORD,
            help = "The Regular Web App \"Client Secret\" associated with the client ID above. Omniscope uses this when exchanging authorization codes and refreshing tokens via Auth0's /oauth/token endpoint. "
                    + "Keep this secret; it must never be shared with third-party integrations.")
    @FieldTagOne
    public String resourceServerClientSecret;

    // Returns the persisted provider class these settings correspond to; the answer is the same
    // for every instance.
    @Override
    public Class<? extends OpenIDConnectProvider> providerClass() {
        return OpenIDConnectProviderAuth0.class;
    }
    
    // Availability here depends only on logoutMode, so logoutMode must be non-null when this runs.
    // The constructor sets it to LOCAL, but copyFields and the copy constructor copy it as is,
    // including null.
    @Override
    protected boolean isAvailable() {
        return logoutMode.isEnabled();
    }
    
    // Defaults: switching accounts allowed, sign-up not preferred, LOCAL logout and resource
    // server off. The domain and the three resource server strings stay null until set.
    public Auth0ProviderSettings() {
        allowSwitchAccount = true;
        preferSignup = false;
        logoutMode = LogoutMode.LOCAL;
        enableResourceServer = false;
    }

    // Returns false as soon as the superclass comparison fails; otherwise obj is cast without a
    // type check and must be an Auth0ProviderSettings, or ClassCastException is thrown. The filter
    // is passed only to the superclass, because none of the fields declared here are nested beans.
    @MethodAnnotation
    @Override
    public boolean isSameAs(Bean obj, BeanFilter filterForNested) {
        if (!super.isSameAs(obj, filterForNested)) {
            return false;
        }
        Auth0ProviderSettings other = (Auth0ProviderSettings) obj;
        // This is a null-safe string check: identical references, including both null, pass, while
        // one null or unequal text fails. For example, domain null against "abc" returns false,
        // and null against null moves on to the next field.
        if (this.domain != other.domain && (this.domain == null || other.domain == null || !this.domain.equals(other.domain))) {
            return false;
        }
        if (this.allowSwitchAccount != other.allowSwitchAccount) {
            return false;
        }
        if (this.preferSignup != other.preferSignup) {
            return false;
        }
        // Compares the enum by reference, which is exact for enum constants.
        if (this.logoutMode != other.logoutMode) {
            return false;
        }
        if (this.enableResourceServer != other.enableResourceServer) {
            return false;
        }
        if (this.resourceServerAudienceClaim != other.resourceServerAudienceClaim 
                && (this.resourceServerAudienceClaim == null || other.resourceServerAudienceClaim == null || !this.resourceServerAudienceClaim.equals(other.resourceServerAudienceClaim))) {
            return false;
        }
        if (this.resourceServerClientId != other.resourceServerClientId 
                && (this.resourceServerClientId == null || other.resourceServerClientId == null || !this.resourceServerClientId.equals(other.resourceServerClientId))) {
            return false;
        }
        if (this.resourceServerClientSecret != other.resourceServerClientSecret 
                && (this.resourceServerClientSecret == null || other.resourceServerClientSecret == null || !this.resourceServerClientSecret.equals(other.resourceServerClientSecret))) {
            return false;
        }
        return true;
    }

    // Makes the same field checks as the filtered overload, but asks the superclass through its
    // unfiltered isSameAs.
    @MethodAnnotation
    @Override
    public boolean isSameAs(Bean obj) {
        if (!super.isSameAs(obj)) {
            return false;
        }
        Auth0ProviderSettings other = (Auth0ProviderSettings) obj;
        if (this.domain != other.domain && (this.domain == null || other.domain == null || !this.domain.equals(other.domain))) {
            return false;
        }
        if (this.allowSwitchAccount != other.allowSwitchAccount) {
            return false;
        }
        if (this.preferSignup != other.preferSignup) {
            return false;
        }
        if (this.logoutMode != other.logoutMode) {
            return false;
        }
        if (this.enableResourceServer != other.enableResourceServer) {
            return false;
        }
        if (this.resourceServerAudienceClaim != other.resourceServerAudienceClaim 
                && (this.resourceServerAudienceClaim == null || other.resourceServerAudienceClaim == null || !this.resourceServerAudienceClaim.equals(other.resourceServerAudienceClaim))) {
            return false;
        }
        if (this.resourceServerClientId != other.resourceServerClientId 
                && (this.resourceServerClientId == null || other.resourceServerClientId == null || !this.resourceServerClientId.equals(other.resourceServerClientId))) {
            return false;
        }
        if (this.resourceServerClientSecret != other.resourceServerClientSecret 
                && (this.resourceServerClientSecret == null || other.resourceServerClientSecret == null || !this.resourceServerClientSecret.equals(other.resourceServerClientSecret))) {
            return false;
        }
        return true;
    }

    // Starts from the superclass hash and folds in each field with multiplier 31, counting a null
    // as 0. Booleans use 1231 for true and 1237 for false, as Boolean.hashCode does. The enum uses
    // its ordinal, so the hash changes if the LogoutMode constants are reordered.
    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + (this.domain == null ? 0 : this.domain.hashCode());
        // Example: with allowSwitchAccount true and a running hash of h, the value becomes 31 * h
        // + 1231.
        hash = 31 * hash + (this.allowSwitchAccount ? 1231 : 1237);
        hash = 31 * hash + (this.preferSignup ? 1231 : 1237);
        hash = 31 * hash + (this.logoutMode == null ? 0 : this.logoutMode.ordinal());
        hash = 31 * hash + (this.enableResourceServer ? 1231 : 1237);
        hash = 31 * hash + (this.resourceServerAudienceClaim == null ? 0 : this.resourceServerAudienceClaim.hashCode());
        hash = 31 * hash + (this.resourceServerClientId == null ? 0 : this.resourceServerClientId.hashCode());
        hash = 31 * hash + (this.resourceServerClientSecret == null ? 0 : this.resourceServerClientSecret.hashCode());
        return hash;
    }

    // Overwrites this instance in place from copyFrom after the superclass has copied its own
    // fields. Every field here is a string, a boolean or an enum constant, so each is assigned
    // directly.
    @MethodAnnotation
    protected void copyFields(Auth0ProviderSettings copyFrom) {
        super.copyFields(copyFrom);
        this.domain = copyFrom.domain;
        this.allowSwitchAccount = copyFrom.allowSwitchAccount;
        this.preferSignup = copyFrom.preferSignup;
        this.logoutMode = copyFrom.logoutMode;
        this.enableResourceServer = copyFrom.enableResourceServer;
        this.resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
        this.resourceServerClientId = copyFrom.resourceServerClientId;
        this.resourceServerClientSecret = copyFrom.resourceServerClientSecret;
    }

    // Builds the new instance with the copy constructor, passing a null marker that is never read.
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new Auth0ProviderSettings(this, null);
    }

    // Does for a new object what copyFields does for an existing one: the superclass copy
    // constructor runs first, then the eight fields are assigned from copyFrom. The marker only
    // distinguishes this signature and is ignored.
    public Auth0ProviderSettings(Auth0ProviderSettings copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.domain = copyFrom.domain;
        this.allowSwitchAccount = copyFrom.allowSwitchAccount;
        this.preferSignup = copyFrom.preferSignup;
        this.logoutMode = copyFrom.logoutMode;
        this.enableResourceServer = copyFrom.enableResourceServer;
        this.resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
        this.resourceServerClientId = copyFrom.resourceServerClientId;
        this.resourceServerClientSecret = copyFrom.resourceServerClientSecret;
    }
}
