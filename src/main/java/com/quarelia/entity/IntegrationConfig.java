/*
 * Stores the settings of one OAuth2-style integration: an on/off switch, an identifier and display
 * name, where the redirect URL is configured and its value, the client id and secret, and a hidden
 * list of allowed scopes. The ColumnSpec annotations supply labels, help text, field types and a
 * conditional display rule. The RestApiSpec lists enabled, integrationId and displayName, with the
 * last two read-only. fieldsEqual, fieldsEqualWithFilter and hashCode walk the same eight fields
 * in the same order. The copy constructor and copyIntegrationFields assign them identically,
 * passing the scope list through CollectionCopier instead of sharing the reference.
 */
package com.quarelia.entity;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanState;
import com.quarelia.bean.CollectionComparer;
import com.quarelia.bean.CollectionCopier;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiHidden;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Guard;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.WidgetType;

import static com.quarelia.bean.restapi.Cardinality.ONE;
import static com.quarelia.bean.restapi.ConditionOperator.EQUALS;
import static com.quarelia.bean.restapi.Requirement.OPTIONAL;

@RestApiSpec(operations = Guard.LIST_HEADER, value = @ApiInfo(@RestApiTypeDoc(params = {
        @RestMethodOptions(value = "enabled", cardinality = ONE),
        @RestMethodOptions(value = "integrationId", readOnly = true, cardinality = ONE),
        @RestMethodOptions(value = "displayName", readOnly = true, cardinality = ONE)
})))

@TypeInfo(name = "IntegrationDefinitionRuntime", group = "WelcomeApp")
public class IntegrationConfig extends ReflectiveBean {

    // New instances start enabled. Being a primitive, the field is compared with plain != in both
    // equality methods.
    @ColumnSpec(
            type = FieldType2.TOGGLE,
            label = "Enable"
    )
    public boolean enabled = true;

    // The help text limits this value to lowercase letters, digits, dash and underscore because it
    // appears in integration URL paths. The RestApiSpec marks it read-only.
    @ColumnSpec(
            label = "Integration ID",
            help = """
                    Unique identifier for this integration. Used in integration URLs. This value is used in URLs such as:
                    
                    `/integration/authorize/{integrationId}`

                    ### Allowed format

                    - Lowercase letters (`a–z`)
                    - Numbers (`0–9`)
                    - Dash (`-`) and underscore (`_`)

                    No spaces or other special characters are allowed."""
    )
    public String integrationId;

    @ColumnSpec(
            label = "Display name",
            help = """
                    Name shown to users when viewing which integrations they have connected."""
    )
    public String displayName;

    // Defaults to GLOBAL. The condition on redirectUri refers to this field by its name and to the
    // constant by its name GLOBAL, so renaming either one changes that display rule.
    @ColumnSpec(
            label = "Redirect URL configuration location",
            description = "Defines whether the redirect URL is configured globally or per user. Choose 'Global' to set a single redirect URL for all users, or 'Per-user' to let each user configure their own.",
            type = FieldType2.CHOICE,
            widget = WidgetType.DROPDOWN

    )
    public RedirectUriLocation redirectUriLocation = RedirectUriLocation.GLOBAL;

    // Optional, and shown only when redirectUriLocation equals GLOBAL. Under the per-user choice,
    // the description says each user sets their own redirect URL in their profile.
    @ColumnSpec(
            label = "Redirect URL",
            description = "The redirect URL that must exactly match what your integration expects Omniscope to call back to. If this is set, users cannot override it. If the configuration location is set to Per-user, each user must configure their own redirect URL in their profile.",
            requirement = @RestRequirementOptions(requirement = OPTIONAL),
            condition = @RestParameter(name = "redirectUriLocation", matchMode = EQUALS, suffix = "GLOBAL")
    )
    public String redirectUri;

    // Described to users as non-secret and stable for the integration's lifetime. It is stored,
    // compared and hashed as a plain String.
    @ColumnSpec(
            label = "Client id",
            description = "Public identifier shared with the integration. Used as the OAuth2 client_id.",
            help = """
                    This value is **not secret** and may appear in URLs and logs.

                    It must be unique and stable for the lifetime of the integration.

                    ### How to generate (command line)

                    **macOS / Linux**

                    Option 1 – UUID:
                    ```bash
                    uuidgen
                    ```

                    Option 2 – Short, URL-safe (recommended):
                    ```bash
                    echo "omni_int_$(openssl rand -hex 8)"
                    ```

                    ### Example
                    ```
                    omni_int_a3f9c82b7d4e1a90
                    ```"""
    )
    public String clientId;

    // Given the PASSWORD field type and tagged with FieldTagOne. It still takes part in
    // fieldsEqual, hashCode and copying exactly like the other String fields.
    @ColumnSpec(
            label = "Client secret",
            type = FieldType2.PASSWORD,
            description = "Private credential shared with the integration for token exchange.",
            help = """
                    This value is a **secret** and must be treated like a password.

                    Used to redeem one-time authorization codes and refresh tokens.

                    ### How to generate (command line)

                    **macOS / Linux**

                    ```bash
                    openssl rand -base64 32
                    ```

                    ### Example
                    ```
                    rP7xV4kzY2N8aJzZz3E4n1R2cP7H0m9m9F2vXk6G3A=
                    ```

                    ### Important

                    - Generate once and store securely
                    - Do not rotate unless the integration is reconfigured
                    - Do not reuse this secret for any other purpose"""
    )
    @FieldTagOne
    public String clientSecret;

    // Internal field - specifies which allowed scopes this integration can request
    @ApiHidden
    public ArrayList<String> allowedScopes = new ArrayList<>();

    public IntegrationConfig() {
    }

    @Override
    @GeneratedCode
    public boolean fieldsEqualWithFilter(Bean obj, FieldFilter filterForNested) {
        // The cast throws ClassCastException for any other type. Fields are checked in declaration
        // order, and the first difference returns false.
        IntegrationConfig other = (IntegrationConfig) obj;
        if (enabled != other.enabled) {
            return false;
        }
        if (integrationId != other.integrationId
                && (integrationId == null || other.integrationId == null || !integrationId.equals(other.integrationId))) {
            return false;
        }
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        // Enum constants are single instances, so comparing references is enough for this field.
        if (redirectUriLocation != other.redirectUriLocation) {
            return false;
        }
        if (redirectUri != other.redirectUri
                && (redirectUri == null || other.redirectUri == null || !redirectUri.equals(other.redirectUri))) {
            return false;
        }
        if (clientId != other.clientId && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
            return false;
        }
        if (clientSecret != other.clientSecret
                && (clientSecret == null || other.clientSecret == null || !clientSecret.equals(other.clientSecret))) {
            return false;
        }
        // Scope lists are equal when they are the same reference. Otherwise both must be non-null,
        // share the same runtime class, and pass CollectionComparer's check under filterForNested.
        // This means an ArrayList subclass compared with a plain ArrayList is unequal even when
        // the elements match.
        if (allowedScopes != other.allowedScopes && (allowedScopes == null || other.allowedScopes == null
                || allowedScopes.getClass() != other.allowedScopes.getClass()
                || !CollectionComparer.listsEqualWithFilter(allowedScopes, other.allowedScopes, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean fieldsEqual(Bean obj) {
        IntegrationConfig other = (IntegrationConfig) obj;
        if (enabled != other.enabled) {
            return false;
        }
        if (integrationId != other.integrationId
                && (integrationId == null || other.integrationId == null || !integrationId.equals(other.integrationId))) {
            return false;
        }
        if (displayName != other.displayName
                && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
            return false;
        }
        if (redirectUriLocation != other.redirectUriLocation) {
            return false;
        }
        if (redirectUri != other.redirectUri
                && (redirectUri == null || other.redirectUri == null || !redirectUri.equals(other.redirectUri))) {
            return false;
        }
        if (clientId != other.clientId && (clientId == null || other.clientId == null || !clientId.equals(other.clientId))) {
            return false;
        }
        if (clientSecret != other.clientSecret
                && (clientSecret == null || other.clientSecret == null || !clientSecret.equals(other.clientSecret))) {
            return false;
        }
        // Applies the same list rule as fieldsEqualWithFilter, but uses
        // CollectionComparer.listsEqual without a filter for nested values.
        if (allowedScopes != other.allowedScopes && (allowedScopes == null || other.allowedScopes == null
                || allowedScopes.getClass() != other.allowedScopes.getClass()
                || !CollectionComparer.listsEqual(allowedScopes, other.allowedScopes))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        int count = BeanState.load();
        // Example: with enabled true and every reference null, the first step gives 1*31+1231 =
        // 1262, and each later step multiplies by 31 and adds 0. The boolean uses the same
        // 1231/1237 constants as Boolean.hashCode. The enum adds its ordinal, so reordering the
        // RedirectUriLocation constants changes the hash.
        int result = (((((((1 * 31 + (enabled ? 1231 : 1237)) * 31 + (integrationId == null ? 0 : integrationId.hashCode()))
                * 31 + (displayName == null ? 0 : displayName.hashCode())) * 31
                + (redirectUriLocation == null ? 0 : redirectUriLocation.ordinal())) * 31
                + (redirectUri == null ? 0 : redirectUri.hashCode())) * 31
                + (clientId == null ? 0 : clientId.hashCode())) * 31
                + (clientSecret == null ? 0 : clientSecret.hashCode())) * 31
                + (allowedScopes == null ? 0 : allowedScopes.hashCode());
        // advance the shared state counter when no current bean is set
        if (Bean.getCurrent() == null) {
            count++;
            BeanState.store(count);
        }
        return result;
    }

    // Copies every field from copyFrom, and the marker is never read. copy passes null for it.
    public IntegrationConfig(IntegrationConfig copyFrom, CopyMarker marker) {
        enabled = copyFrom.enabled;
        integrationId = copyFrom.integrationId;
        displayName = copyFrom.displayName;
        redirectUriLocation = copyFrom.redirectUriLocation;
        redirectUri = copyFrom.redirectUri;
        clientId = copyFrom.clientId;
        clientSecret = copyFrom.clientSecret;
        // The list is passed through CollectionCopier.copyList instead of being assigned by
        // reference. A null list stays null rather than becoming empty.
        allowedScopes = copyFrom.allowedScopes == null ? null : CollectionCopier.copyList(copyFrom.allowedScopes);
    }

    @GeneratedCode
    protected void copyIntegrationFields(IntegrationConfig copyFrom) {
        enabled = copyFrom.enabled;
        integrationId = copyFrom.integrationId;
        displayName = copyFrom.displayName;
        redirectUriLocation = copyFrom.redirectUriLocation;
        redirectUri = copyFrom.redirectUri;
        clientId = copyFrom.clientId;
        clientSecret = copyFrom.clientSecret;
        allowedScopes = copyFrom.allowedScopes == null ? null : CollectionCopier.copyList(copyFrom.allowedScopes);
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        // Returns a new instance built by the copy constructor from this one.
        return new IntegrationConfig(this, null);
    }
}
