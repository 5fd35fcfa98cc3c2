/*
 * Settings bean for a Keycloak OpenID Connect provider, adding an issuer URI, a logout mode and
 * four resource-server fields to OpenIDConnectProviderRuntime. providerClass ties these settings
 * to OpenIDConnectProviderKeycloak, and isAvailable reports whether the logout mode is a local
 * logout. Equality, hashing and copying call the superclass first and then handle the six fields
 * declared here, in declaration order. The resource-server fields form a separate REST
 * documentation group, and each of them depends on enableResourceServer being true. Field-by-field
 * copying is enough here because every field declared in this class is a String, an enum or a
 * boolean.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.FieldTagOne;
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
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectProviderKeycloak;

/**
 * Runtime settings for a Keycloak OpenID Connect provider.
 */
@TypeInfo(value="OpenIdConnectProviderKeycloakRuntime",group="WelcomeApp")
@RestApiSpec(value={
   @ApiInfo({
      @RestApiTypeDoc(params=@RestMethodOptions(value="issuerUri")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="clientId")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="clientSecret")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="loginMode")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="logoutMode")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="expiry")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="refreshMode")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="allowUnverifiedEmails")),
      @RestApiTypeDoc(params=@RestMethodOptions(value="customScopes")),
   }),
   @ApiInfo(path="Resource server",
         title="Allow Omniscope to act as an OAuth2 resource server for this OIDC provider, enabling third-party integrations (Zapier, Make.com, etc.) to authenticate via Omniscope. Requires an OAuth2 client app registered on your provider for code exchange.",
         value={
            @RestApiTypeDoc(params={
               @RestMethodOptions(value="enableResourceServer"),
               @RestMethodOptions(value="resourceServerAudienceClaim"),
               @RestMethodOptions(value="resourceServerClientId"),
               @RestMethodOptions(value="resourceServerClientSecret"),
            })
         }
   )
})
public class KeycloakOidcProviderSettings extends OpenIDConnectProviderRuntime {
   
   // Stored exactly as entered; nothing in this class checks its format.
   @ColumnSpec(
      label="Issuer URI",
      description=
         "The Authorization Servers URL for your Keycloak account. " +
         "For example: http://localhost:8080/auth/realms/myclient/"
   )
   public String issuerUri;
   
   // The constructor sets this to LOCAL. isAvailable calls a method on it, so it must be non-null
   // whenever availability is checked.
   @ColumnSpec(
         label="Logout mode",
         description="Determines whether users sign out of Omniscope, and the provider also (single logout).",
         output=WidgetType.DROPDOWN
   )
   public LogoutMode logoutMode;
   
   // --- Resource server fields ---
   
   @ColumnSpec(
      type=FieldType2.TOGGLE,
      label="Enable resource server"
   )
   public boolean enableResourceServer;
   
   // Only the declared dependency ties this to enableResourceServer; the value is kept and
   // compared even while the toggle is off.
   @ColumnSpec(
      label="Audience (resource server identifier)",
      dependencies=@RestParameter(name="enableResourceServer", matchMode=ConditionOperator.IS_TRUE),
      hint=
         "The API identifier (\"audience\") for the Omniscope API resource server. " +
         "This must match the audience configured in your OIDC provider, and will be checked against the 'aud' claim in incoming access tokens.\n" +
         "For example: https://myserver.com/api"
   )
   public String resourceServerAudienceClaim;
   
   @ColumnSpec(
      label="Client ID",
      dependencies=@RestParameter(name="enableResourceServer", matchMode=ConditionOperator.IS_TRUE),
      hint="The OAuth2 client ID used by Omniscope to obtain and refresh access tokens. This is used server-side when Omniscope calls the provider's token endpoint."
   )
   public String resourceServerClientId;
   
   // Although it is tagged as a password field, the secret is a plain String here. It is compared,
   // hashed and copied like the other strings.
   @ColumnSpec(
      label="Client secret",
      dependencies=@RestParameter(name="enableResourceServer", matchMode=ConditionOperator.IS_TRUE),
      type=FieldType2.PASSWORD,
      hint=
         "The OAuth2 client secret associated with the client ID above. " +
         "Omniscope uses this when exchanging authorization codes and refreshing tokens. " +
         "Keep this secret; it must never be shared with third-party integrations."
   )
   @FieldTagOne
   public String resourceServerClientSecret;
   
   // Defaults: local logout and resource server disabled. The other strings stay null until they
   // are set.
   public KeycloakOidcProviderSettings() {
      logoutMode = LogoutMode.LOCAL;
      enableResourceServer = false;
   }
   
   @Override
   public Class<? extends OpenIDConnectProvider> providerClass() {
      // Names the provider class these runtime settings correspond to.
      return OpenIDConnectProviderKeycloak.class;
   }
   
   @Override
   protected boolean isAvailable() {
      // Availability depends only on the logout mode. A null logoutMode, which can be carried over
      // by copying from an instance that has one, would throw a NullPointerException here.
      return logoutMode.isLocalLogout();
   }
   
   @Override
   @MethodAnnotation
   public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
      if (!super.equalsFiltered(obj, filterForNested)) {
         return false;
      }
      // The cast follows a successful superclass comparison.
      KeycloakOidcProviderSettings other = (KeycloakOidcProviderSettings) obj;
      if (issuerUri != other.issuerUri
            && (issuerUri == null || other.issuerUri == null || !issuerUri.equals(other.issuerUri))) {
         return false;
      }
      // Enum values are compared by identity, which is enough because each enum constant exists
      // only once.
      if (logoutMode != other.logoutMode) {
         return false;
      }
      if (enableResourceServer != other.enableResourceServer) {
         return false;
      }
      // Each string uses the same pattern: same reference or both null matches, exactly one null
      // fails, and otherwise String.equals decides.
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
      return true;
   }
   
   @Override
   @MethodAnnotation
   public boolean contentEquals(Bean obj) {
      // The field checks below match equalsFiltered, because none of these fields is a nested bean
      // that a filter policy could affect; only the superclass call differs.
      if (!super.contentEquals(obj)) {
         return false;
      }
      KeycloakOidcProviderSettings other = (KeycloakOidcProviderSettings) obj;
      if (issuerUri != other.issuerUri
            && (issuerUri == null || other.issuerUri == null || !issuerUri.equals(other.issuerUri))) {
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
      return true;
   }
   
   @Override
   @MethodAnnotation
   public int hashCode() {
      // The logout mode adds its ordinal rather than its hashCode, so the hash stays stable across
      // runs but changes if the enum constants are reordered. For example, with a superclass hash
      // of 1, all strings null, ordinal 0 and the toggle off, the result is 924355148.
      return (((((super.hashCode() * 31 + (issuerUri == null ? 0 : issuerUri.hashCode())) * 31
            + (logoutMode == null ? 0 : logoutMode.ordinal())) * 31 + (enableResourceServer ? 1231 : 1237)) * 31
            + (resourceServerAudienceClaim == null ? 0 : resourceServerAudienceClaim.hashCode())) * 31
            + (resourceServerClientId == null ? 0 : resourceServerClientId.hashCode())) * 31
            + (resourceServerClientSecret == null ? 0 : resourceServerClientSecret.hashCode());
   }
   
   public KeycloakOidcProviderSettings(KeycloakOidcProviderSettings copyFrom, ArgumentHolder marker) {
      // The superclass copy runs first, so the inherited provider fields are set before the six
      // fields below.
      super(copyFrom, null);
      issuerUri = copyFrom.issuerUri;
      logoutMode = copyFrom.logoutMode;
      enableResourceServer = copyFrom.enableResourceServer;
      resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
      resourceServerClientId = copyFrom.resourceServerClientId;
      resourceServerClientSecret = copyFrom.resourceServerClientSecret;
   }
   
   @MethodAnnotation
   protected void copyFields(KeycloakOidcProviderSettings copyFrom) {
      // Overwrites every field, including with null, so a partly filled source yields a partly
      // filled target.
      super.copyFields(copyFrom);
      issuerUri = copyFrom.issuerUri;
      logoutMode = copyFrom.logoutMode;
      enableResourceServer = copyFrom.enableResourceServer;
      resourceServerAudienceClaim = copyFrom.resourceServerAudienceClaim;
      resourceServerClientId = copyFrom.resourceServerClientId;
      resourceServerClientSecret = copyFrom.resourceServerClientSecret;
   }
   
   @Override
   @MethodAnnotation
   public Bean createCopy() {
      // Because every field is immutable or primitive, the copy shares no mutable state with this
      // instance through these fields.
      return new KeycloakOidcProviderSettings(this, null);
   }
}
