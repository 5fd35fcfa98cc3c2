/*
 * Google-specific settings for an OpenID Connect provider runtime, adding an account-switch toggle
 * (default true) and a logout mode (default LOCAL) to the superclass fields. providerClass ties
 * this runtime to the OpenIDConnectProviderGoogle persistence type, and isAvailable depends only
 * on the logout mode. Equality, hashing and copying each call the superclass first and then handle
 * the two added fields, so a new field has to be added to all of them.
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
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderGoogle;

/**
 * Nine properties are exposed. Only allowSwitchAccount and logoutMode are declared in this class;
 * the rest are inherited.
 */
@RestApiSpec(@ApiInfo({
                @RestApiTypeDoc(params = @RestMethodOptions("clientId")),
                @RestApiTypeDoc(params = @RestMethodOptions("clientSecret")),
                @RestApiTypeDoc(params = @RestMethodOptions("loginMode")),
                @RestApiTypeDoc(params = @RestMethodOptions("logoutMode")),
                @RestApiTypeDoc(params = @RestMethodOptions("expiry")),
                @RestApiTypeDoc(params = @RestMethodOptions("refreshMode")),
                @RestApiTypeDoc(params = @RestMethodOptions("allowSwitchAccount")),
                @RestApiTypeDoc(params = @RestMethodOptions("allowUnverifiedEmails")),
                @RestApiTypeDoc(params = @RestMethodOptions("customScopes"))
        }))

@TypeInfo(value = "OpenIDConnectProviderGoogleRuntime", group = "WelcomeApp")
public class OpenIDConnectProviderGoogleRuntime extends OpenIDConnectProviderRuntime {

    @ColumnSpec(label = "Enable switching accounts", description = "Determines whether to show the 'Switch account' option when signed in. This lets the user choose a different provider (if multiple are configured here), or choose another account within the provider (if applicable to the user and supported by the provider). Disable if irrelevant.")
    public boolean allowSwitchAccount = true;

    @ColumnSpec(label = "Logout mode", description = "Determines whether users sign out of Omniscope, and the provider also (single logout).", widget = WidgetType.DROPDOWN, group = "Provider")
    public LogoutMode logoutMode = LogoutMode.LOCAL;

    public OpenIDConnectProviderGoogleRuntime() {
    }

    @Override
    public Class<? extends OpenIDConnectProvider> providerClass() {
        return OpenIDConnectProviderGoogle.class;
    }

    @Override
    protected boolean isAvailable() {
        // Availability depends only on the chosen logout mode. logoutMode must be non-null here,
        // unlike in hashCode, which tolerates null.
        return logoutMode.isSingleLogout();
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean obj, final NullResultPolicy nullResultPolicy) {
        // Superclass state is compared first, and obj must be a non-null instance of this class
        // for the cast.
        if (!super.equalsNested(obj, nullResultPolicy)) {
            return false;
        }
        final OpenIDConnectProviderGoogleRuntime other = (OpenIDConnectProviderGoogleRuntime) obj;
        if (allowSwitchAccount != other.allowSwitchAccount) {
            return false;
        }
        if (logoutMode != other.logoutMode) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        final OpenIDConnectProviderGoogleRuntime other = (OpenIDConnectProviderGoogleRuntime) obj;
        if (allowSwitchAccount != other.allowSwitchAccount) {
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
        int result = super.hashCode();
        result = 31 * result + (allowSwitchAccount ? 1231 : 1237);
        // The enum adds its ordinal, or 0 when null, so the hash depends only on declaration
        // order.
        result = 31 * result + ((logoutMode == null) ? 0 : logoutMode.ordinal());
        return result;
    }

    public OpenIDConnectProviderGoogleRuntime(final OpenIDConnectProviderGoogleRuntime copyFrom, final ArgumentHolder marker) {
        // Both added fields are copied by value: one boolean and one enum constant.
        super(copyFrom, null);
        allowSwitchAccount = copyFrom.allowSwitchAccount;
        logoutMode = copyFrom.logoutMode;
    }

    @MethodAnnotation
    protected void copyFields(final OpenIDConnectProviderGoogleRuntime copyFrom) {
        super.copyFields(copyFrom);
        allowSwitchAccount = copyFrom.allowSwitchAccount;
        logoutMode = copyFrom.logoutMode;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes a null marker, which the copy constructor only uses to choose its overload.
        return new OpenIDConnectProviderGoogleRuntime(this, null);
    }

}
