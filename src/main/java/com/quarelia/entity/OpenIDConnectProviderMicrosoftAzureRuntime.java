/*
 * Runtime settings for one OpenID Connect provider type, adding a tenant ID, an account-switch
 * flag and a logout mode to those of OpenIDConnectProviderRuntime. providerClass links these
 * settings to the matching provider configuration class, and isAvailable reports availability from
 * the logout mode. Equality, hashing and both copy paths first defer to the superclass and then
 * handle the three fields declared here, so inherited state is always compared or copied before
 * them.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.LogoutMode;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProvider;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderMicrosoftAzure;

/**
 * Lists ten parameter names for the REST API description; the three fields declared in this class
 * are among them.
 */
@TypeInfo (value="OpenIDConnectProviderMicrosoftAzureRuntime", group="WelcomeApp")
@RestApiSpec(
    @ApiInfo(value={
          @RestApiTypeDoc(params=@RestMethodOptions(value="tenantId")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="clientId")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="clientSecret")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="loginMode")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="logoutMode")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="expiry")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="refreshMode")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="allowSwitchAccount")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="allowUnverifiedEmails")),
          @RestApiTypeDoc(params=@RestMethodOptions(value="customScopes")),
    }))
public class OpenIDConnectProviderMicrosoftAzureRuntime extends OpenIDConnectProviderRuntime {

  public OpenIDConnectProviderMicrosoftAzureRuntime() {
  }

  @Override
  public Class<? extends OpenIDConnectProvider> providerClass() {
    return OpenIDConnectProviderMicrosoftAzure.class;
  }

  // Availability follows only logoutMode, with no check of tenantId or the inherited fields.
  @Override
  protected boolean isAvailable() {
    return logoutMode.isSingleLogout();
  }

  // Compared null-safely and hashed as 0 while null, which is its starting value.
  @ColumnSpec(label="Tenant ID", description="The tenant ID found within your Tenant Properties on the Azure portal. For example: 01234567-89ab-cdef-0123-456789abcdef")
  public String tenantId;

  @ColumnSpec(label="Enable switching accounts", description="Determines whether to show the 'Switch account' option when signed in. This lets the user choose a different provider (if multiple are configured here), or choose another account within the provider (if applicable to the user and supported by the provider). Disable if irrelevant.")
  public boolean allowSwitchAccount = true;

  // Defaults to LOCAL. It is compared by identity, which suffices for enum constants, and hashed
  // by ordinal.
  @ColumnSpec(label="Logout mode", description="Determines whether users sign out of Omniscope, and the provider also (single logout).", widget = WidgetType.DROPDOWN)
  public LogoutMode logoutMode = LogoutMode.LOCAL;

  // Returns false straight away when the superclass fields differ, so the cast and the three local
  // checks run only for beans whose inherited state already matches. filterForNested is passed to
  // the superclass but not otherwise used here.
  @Override
  @MethodAnnotation
  public boolean fieldsEqualFiltered(final Bean obj, final NullResultPolicy filterForNested) {
    if (!super.fieldsEqualFiltered(obj, filterForNested)) {
      return false;
    }
    final OpenIDConnectProviderMicrosoftAzureRuntime other = (OpenIDConnectProviderMicrosoftAzureRuntime) obj;
    if (tenantId != other.tenantId && (tenantId == null || other.tenantId == null || !tenantId.equals(other.tenantId))) {
      return false;
    }
    if (allowSwitchAccount != other.allowSwitchAccount) {
      return false;
    }
    if (logoutMode != other.logoutMode) {
      return false;
    }
    return true;
  }

  // Mirrors fieldsEqualFiltered without the filter: superclass check first, then tenantId,
  // allowSwitchAccount and logoutMode.
  @Override
  @MethodAnnotation
  public boolean fieldsEqual(final Bean obj) {
    if (!super.fieldsEqual(obj)) {
      return false;
    }
    final OpenIDConnectProviderMicrosoftAzureRuntime other = (OpenIDConnectProviderMicrosoftAzureRuntime) obj;
    if (tenantId != other.tenantId && (tenantId == null || other.tenantId == null || !tenantId.equals(other.tenantId))) {
      return false;
    }
    if (allowSwitchAccount != other.allowSwitchAccount) {
      return false;
    }
    if (logoutMode != other.logoutMode) {
      return false;
    }
    return true;
  }

  // Extends super.hashCode() with the three local fields in declaration order. For a superclass
  // hash h, a null tenantId, the default true flag and ordinal o, the result is ((h*31)*31 +
  // 1231)*31 + o.
  @Override
  @MethodAnnotation
  public int hashCode() {
    return ((super.hashCode() * 31 + (tenantId == null ? 0 : tenantId.hashCode())) * 31
        + (allowSwitchAccount ? 1231 : 1237)) * 31 + (logoutMode == null ? 0 : logoutMode.ordinal());
  }

  // super(copyFrom, null) copies inherited state before the three local fields; the marker is
  // unused.
  public OpenIDConnectProviderMicrosoftAzureRuntime(final OpenIDConnectProviderMicrosoftAzureRuntime copyFrom, final ArgumentHolder marker) {
    super(copyFrom, null);
    this.tenantId = copyFrom.tenantId;
    this.allowSwitchAccount = copyFrom.allowSwitchAccount;
    this.logoutMode = copyFrom.logoutMode;
  }

  // The super call must come first; without it only these three fields would update, and inherited
  // settings would keep their old values.
  @MethodAnnotation
  protected void copyFieldsFrom(final OpenIDConnectProviderMicrosoftAzureRuntime copyFrom) {
    super.copyFieldsFrom(copyFrom);
    this.tenantId = copyFrom.tenantId;
    this.allowSwitchAccount = copyFrom.allowSwitchAccount;
    this.logoutMode = copyFrom.logoutMode;
  }

  @Override
  @MethodAnnotation
  public Bean copyBean() {
    return new OpenIDConnectProviderMicrosoftAzureRuntime(this, null);
  }

}
