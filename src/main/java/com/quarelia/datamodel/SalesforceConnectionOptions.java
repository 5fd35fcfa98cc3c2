/*
 * Holds the settings for one connection in one of two modes: OAuth client credentials (domain URL,
 * client ID, secret) or a legacy login (email, password, optional token, server). Each field's
 * ColumnSpec condition names the connectionMethod value it belongs to, so a form shows only the
 * set for the chosen mode. usesOAuth turns the mode into a boolean, and isCustomSoql and
 * isBulkEnabled both return it. New instances start as OAUTH_REST and createLegacy switches to
 * LEGACY, while readElement resets the mode before the superclass reads saved data so that entries
 * with no stored method load as LEGACY. Equality, hashing and copying cover all eight fields.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;
import org.jdom2.Element;

@TypeInfo(apiGroup = "DataManagerApi", value = "SalesforceConnectionOptions")
public class SalesforceConnectionOptions extends ReflectiveBean {

  private static ClassNotFoundException unwrapClassNotFound(final ClassNotFoundException original) {
    return original;
  }

  /**
   * New instances default to OAUTH_REST. Saved data that has no value for this field is read back
   * as LEGACY instead (see readElement).
   */
  @FieldTagThree
  @ColumnSpec(
      label = "Connection method",
      hint = "Choose OAuth client credentials for a new connection using a Salesforce External Client App. " +
          "Legacy uses your Salesforce username, password and optional security token. Existing saved blocks " +
          "retain their legacy method until you change it and enter OAuth credentials.",
      order = 0.0f,
      widget = WidgetType.DROPDOWN)
  public ConnectionMethod connectionMethod = ConnectionMethod.OAUTH_REST;

  /**
   * Has no default, so it is null until set; its condition ties it to OAUTH_REST.
   */
  @ColumnSpec(
      label = "My Domain URL",
      hint = "Enter the Current My Domain URL from Salesforce Setup, for example " +
          "https://your-company.my.salesforce.com. Use the HTTPS address without a page path or query. This " +
          "URL selects your Salesforce environment; use the sandbox's My Domain URL for a sandbox.",
      order = 1.0f,
      example = "https://your-domain.my.salesforce.com",
      condition = @RestParameter(name = "connectionMethod", suffix = "OAUTH_REST"))
  public String oauthDomainUrl;

  @ColumnSpec(
      label = "Client ID (Consumer Key)",
      hint = "Copy the Consumer Key from your Salesforce External Client App's OAuth settings. The app must " +
          "have the Manage user data via APIs (api) scope, Client Credentials Flow enabled and a Run As user " +
          "configured. That user's permissions determine which data you can read or write.",
      order = 2.0f,
      condition = @RestParameter(name = "connectionMethod", suffix = "OAUTH_REST"))
  public String oauthClientId;

  /**
   * Has the same FieldTagOne tag and PASSWORD field type as password and securityToken, the other
   * fields that hold a secret value.
   */
  @FieldTagOne
  @ColumnSpec(
      label = "Client secret (Consumer Secret)",
      hint = "Copy the Consumer Secret from the same Salesforce External Client App as the Consumer Key. This " +
          "is the app's secret, not your Salesforce password or security token. After entering the URL, key " +
          "and secret, confirm the connection to load the available tables.",
      fieldType = FieldType2.PASSWORD,
      order = 3.0f,
      condition = @RestParameter(name = "connectionMethod", suffix = "OAUTH_REST"))
  public String oauthClientSecret;

  /**
   * Used only with LEGACY; its requirement has no OPTIONAL setting, unlike securityToken.
   */
  @ColumnSpec(
      label = "Email address",
      condition = @RestParameter(name = "connectionMethod", suffix = "LEGACY"),
      requirement = @RestRequirementOptions(hint = "Enter email address"))
  public String emailAddress;

  @FieldTagOne
  @ColumnSpec(
      label = "Password",
      condition = @RestParameter(name = "connectionMethod", suffix = "LEGACY"),
      fieldType = FieldType2.PASSWORD,
      requirement = @RestRequirementOptions(hint = "Enter password"))
  public String password;

  @FieldTagOne
  @ColumnSpec(
      label = "Security token (optional)",
      condition = @RestParameter(name = "connectionMethod", suffix = "LEGACY"),
      fieldType = FieldType2.PASSWORD,
      requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
      hint = "When accessing Salesforce from outside of your company\u2019s trusted networks, you must add a " +
          "security token to your password to log in. To get your new security token, log in to Salesforce. " +
          "From your personal settings, enter \"Reset My Security Token\" in the Quick Find box, then select " +
          "\"Reset My Security Token\".")
  public String securityToken;

  /**
   * Defaults to PRODUCTION even on OAuth instances, so a switch to LEGACY starts with a server
   * already chosen.
   */
  @ColumnSpec(
      label = "Server",
      condition = @RestParameter(name = "connectionMethod", suffix = "LEGACY"))
  public SalesforceServer server = SalesforceServer.PRODUCTION;

  public SalesforceConnectionOptions() {
  }

  public boolean usesOAuth() {
    // Any value other than OAUTH_REST, including LEGACY or a null left in place, gives false.
    return connectionMethod == ConnectionMethod.OAUTH_REST;
  }

  /** Whether a custom SOQL query runs through the REST connector: an OAuth connection. */
  public boolean isCustomSoql() {
    return usesOAuth();
  }

  /** Whether tables are read and written through the REST connector ({@link IntBuffers}): an OAuth connection. */
  public boolean isBulkEnabled() {
    return usesOAuth();
  }

  public static SalesforceConnectionOptions createLegacy() {
    // Starts from the no-argument constructor, so the OAuth fields stay null and server stays
    // PRODUCTION; only the mode changes.
    final SalesforceConnectionOptions result = new SalesforceConnectionOptions();
    result.connectionMethod = ConnectionMethod.LEGACY;
    return result;
  }

  @Override
  public void readElement(final SerializerOptions options, final Element element)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    try {
      // Without this reset the field initializer's OAUTH_REST would survive whenever the saved
      // element has no method, and an old legacy entry would load as OAuth.
      connectionMethod = null;
      // The superclass fills the fields from the element; the null check that follows depends on
      // this call running after the reset.
      super.readElement(options, element);
      // Saved blocks without a connection method fall back to the legacy login
      if (connectionMethod == null) {
        connectionMethod = ConnectionMethod.LEGACY;
      }
    } catch (final ClassNotFoundException e) {
      // The caught exception is passed back unchanged and rethrown, so callers receive the
      // original instance.
      throw unwrapClassNotFound(e);
    }
  }

  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj, final NestedFilter filterForNested) {
    final SalesforceConnectionOptions other = (SalesforceConnectionOptions) obj;
    // Enum constants are single instances, so comparing references is enough, and two nulls also
    // match.
    if (connectionMethod != other.connectionMethod) {
      return false;
    }
    // The reference check treats two nulls, or the same string, as equal; after that a null on one
    // side means unequal, and otherwise equals decides.
    if (oauthDomainUrl != other.oauthDomainUrl && (oauthDomainUrl == null || other.oauthDomainUrl == null
        || !oauthDomainUrl.equals(other.oauthDomainUrl))) {
      return false;
    }
    if (oauthClientId != other.oauthClientId
        && (oauthClientId == null || other.oauthClientId == null || !oauthClientId.equals(other.oauthClientId))) {
      return false;
    }
    if (oauthClientSecret != other.oauthClientSecret && (oauthClientSecret == null
        || other.oauthClientSecret == null || !oauthClientSecret.equals(other.oauthClientSecret))) {
      return false;
    }
    if (emailAddress != other.emailAddress
        && (emailAddress == null || other.emailAddress == null || !emailAddress.equals(other.emailAddress))) {
      return false;
    }
    if (password != other.password
        && (password == null || other.password == null || !password.equals(other.password))) {
      return false;
    }
    if (securityToken != other.securityToken
        && (securityToken == null || other.securityToken == null || !securityToken.equals(other.securityToken))) {
      return false;
    }
    // Checked last; any single differing field returns false before this point.
    if (server != other.server) {
      return false;
    }
    return true;
  }

  /**
   * Runs the same eight checks as the filtered overload; since none of these fields are lists or
   * nested beans, the filter would change nothing.
   */
  @Override
  @GeneratedCode
  public boolean fieldsEqual(final Bean obj) {
    final SalesforceConnectionOptions other = (SalesforceConnectionOptions) obj;
    if (connectionMethod != other.connectionMethod) {
      return false;
    }
    if (oauthDomainUrl != other.oauthDomainUrl && (oauthDomainUrl == null || other.oauthDomainUrl == null
        || !oauthDomainUrl.equals(other.oauthDomainUrl))) {
      return false;
    }
    if (oauthClientId != other.oauthClientId
        && (oauthClientId == null || other.oauthClientId == null || !oauthClientId.equals(other.oauthClientId))) {
      return false;
    }
    if (oauthClientSecret != other.oauthClientSecret && (oauthClientSecret == null
        || other.oauthClientSecret == null || !oauthClientSecret.equals(other.oauthClientSecret))) {
      return false;
    }
    if (emailAddress != other.emailAddress
        && (emailAddress == null || other.emailAddress == null || !emailAddress.equals(other.emailAddress))) {
      return false;
    }
    if (password != other.password
        && (password == null || other.password == null || !password.equals(other.password))) {
      return false;
    }
    if (securityToken != other.securityToken
        && (securityToken == null || other.securityToken == null || !securityToken.equals(other.securityToken))) {
      return false;
    }
    if (server != other.server) {
      return false;
    }
    return true;
  }

  @Override
  @GeneratedCode
  public int hashCode() {
    final boolean flag = DmFlags.isFlagSet();
    // Folds the fields in declaration order with multiplier 31, letting int arithmetic overflow.
    // Each null adds 0. Enums add their ordinal rather than Enum.hashCode, which is
    // identity-based, so the result is the same in every run for the same values.
    final int hash = (((((((1 * 31 + (connectionMethod == null ? 0 : connectionMethod.ordinal())) * 31
        + (oauthDomainUrl == null ? 0 : oauthDomainUrl.hashCode())) * 31
        + (oauthClientId == null ? 0 : oauthClientId.hashCode())) * 31
        + (oauthClientSecret == null ? 0 : oauthClientSecret.hashCode())) * 31
        + (emailAddress == null ? 0 : emailAddress.hashCode())) * 31
        + (password == null ? 0 : password.hashCode())) * 31
        + (securityToken == null ? 0 : securityToken.hashCode())) * 31 + (server == null ? 0 : server.ordinal());
    if (!flag) {
      Bean.setFlagState(new String[3]);
    }
    return hash;
  }

  /**
   * Copies every field by reference; strings and enum constants are immutable, so sharing them
   * between copy and source is harmless.
   */
  public SalesforceConnectionOptions(final SalesforceConnectionOptions copyFrom, final CopyMarker marker) {
    final boolean flag = DmFlags.isFlagSet();
    connectionMethod = copyFrom.connectionMethod;
    oauthDomainUrl = copyFrom.oauthDomainUrl;
    oauthClientId = copyFrom.oauthClientId;
    oauthClientSecret = copyFrom.oauthClientSecret;
    emailAddress = copyFrom.emailAddress;
    password = copyFrom.password;
    securityToken = copyFrom.securityToken;
    final boolean flagCopy = flag;
    server = copyFrom.server;
    if (Bean.getFlagState() == null) {
      DmFlags.setFlag(!flagCopy);
    }
  }

  @GeneratedCode
  protected void copyFieldsFrom(final SalesforceConnectionOptions copyFrom) {
    connectionMethod = copyFrom.connectionMethod;
    oauthDomainUrl = copyFrom.oauthDomainUrl;
    oauthClientId = copyFrom.oauthClientId;
    oauthClientSecret = copyFrom.oauthClientSecret;
    emailAddress = copyFrom.emailAddress;
    password = copyFrom.password;
    securityToken = copyFrom.securityToken;
    server = copyFrom.server;
  }

  @Override
  @GeneratedCode
  public Bean copyBean() {
    // Copies go through the copy constructor with a null marker.
    return new SalesforceConnectionOptions(this, null);
  }

}
