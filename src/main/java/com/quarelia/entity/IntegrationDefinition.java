/*
 * Holds one integration client's configuration: whether it is enabled, its id and display name,
 * how redirect URIs are located, the client id, secret and type, and lists of allowed client ids,
 * extra redirect URIs, per-client redirect configurations and allowed scopes. The no-argument
 * constructor fills in defaults. matches and matchesNested compare every field in the same order,
 * and hashCode mixes those same fields. The copy constructor and copyFrom assign strings and enums
 * directly and pass each list through ListCopier.copyList instead of sharing it.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;
import java.util.Arrays;

@TypeInfo(group="folderconfig", value="IntegrationDefinition")
public class IntegrationDefinition extends Bean<IntegrationDefinition> {

    public boolean enabled;
    public String integrationId;
    public String displayName;

    public RedirectUriLocation redirectUriLocation;
    public String redirectUri;
    public String clientId;
    @FieldTagOne
    public String clientSecret;
    public ClientType clientType;

    /**
     * Any of these four lists may be null. The matching methods treat two nulls as equal and a
     * single null as a mismatch, hashCode adds 0 for a null list, and both copy paths keep a null
     * list as null.
     */
    public ArrayList<String> allowedClientIds;
    public ArrayList<String> additionalRedirectUris;
    public ArrayList<IntegrationClientRedirectsConfig> clientRedirectUris;
    public ArrayList<String> allowedScopes;



    /**
     * Defaults are the GLOBAL redirect location, the CONFIDENTIAL client type, empty
     * allowed-client and redirect lists, and the default scopes. clientRedirectUris is not set
     * here, so it starts null, as do all the string fields.
     */
    public IntegrationDefinition() {
        this.redirectUriLocation = RedirectUriLocation.GLOBAL;
        this.clientType = ClientType.CONFIDENTIAL;
        this.allowedClientIds = new ArrayList<String>();
        this.additionalRedirectUris = new ArrayList<String>();
        // The list returned by defaultScopes() is wrapped in another ArrayList, so this instance
        // holds a list object separate from the one that call returned.
        this.allowedScopes = new ArrayList<String>(defaultScopes());
    }
    
    /**
     * Builds a new mutable list on every call, holding the PROJECT_API scope and then the
     * WORKFLOW_API scope, so a caller can change it without affecting any other caller's list.
     */
    public static ArrayList<String> defaultScopes() {
        return new ArrayList<String>(Arrays.asList(ApiScope.PROJECT_API.scope, ApiScope.WORKFLOW_API.scope));
    }


    /**
     * Performs the same field-by-field test as matches, but every list comparison uses the
     * BeanUtils3.getField overload that also takes filterForNested, so the policy is passed on to
     * those comparisons.
     */
    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj_That, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException if obj_That is some other Bean type. A null argument
        // passes the cast and then fails with NullPointerException on the first field read.
        final IntegrationDefinition that = (IntegrationDefinition) obj_That;
        if ((this.enabled) != (that.enabled)) return false;
        // A string field passes when both references are identical, including both null, fails
        // when exactly one is null, and otherwise falls back to equals. For example, null against
        // null passes, while null against "a" returns false.
        if (this.integrationId != that.integrationId && (this.integrationId == null || that.integrationId == null || !this.integrationId.equals(that.integrationId))) return false;
        if (this.displayName != that.displayName && (this.displayName == null || that.displayName == null || !this.displayName.equals(that.displayName))) return false;
        // Enums are compared by reference, which is exact because each enum constant exists only
        // once.
        if (this.redirectUriLocation != that.redirectUriLocation) return false;
        if (this.redirectUri != that.redirectUri && (this.redirectUri == null || that.redirectUri == null || !this.redirectUri.equals(that.redirectUri))) return false;
        if (this.clientId != that.clientId && (this.clientId == null || that.clientId == null || !this.clientId.equals(that.clientId))) return false;
        if (this.clientSecret != that.clientSecret && (this.clientSecret == null || that.clientSecret == null || !this.clientSecret.equals(that.clientSecret))) return false;
        if (this.clientType != that.clientType) return false;
        // Both lists must have the same runtime class before their contents are compared, so an
        // ArrayList and a subclass of ArrayList never match, even when they hold equal elements.
        if (this.allowedClientIds != that.allowedClientIds && (this.allowedClientIds == null || that.allowedClientIds == null || this.allowedClientIds.getClass() != that.allowedClientIds.getClass() || !BeanUtils3.getField(this.allowedClientIds, that.allowedClientIds, filterForNested))) return false;
        if (this.additionalRedirectUris != that.additionalRedirectUris && (this.additionalRedirectUris == null || that.additionalRedirectUris == null || this.additionalRedirectUris.getClass() != that.additionalRedirectUris.getClass() || !BeanUtils3.getField(this.additionalRedirectUris, that.additionalRedirectUris, filterForNested))) return false;
        if (this.clientRedirectUris != that.clientRedirectUris && (this.clientRedirectUris == null || that.clientRedirectUris == null || this.clientRedirectUris.getClass() != that.clientRedirectUris.getClass() || !BeanUtils3.getField(this.clientRedirectUris, that.clientRedirectUris, filterForNested))) return false;
        if (this.allowedScopes != that.allowedScopes && (this.allowedScopes == null || that.allowedScopes == null || this.allowedScopes.getClass() != that.allowedScopes.getClass() || !BeanUtils3.getField(this.allowedScopes, that.allowedScopes, filterForNested))) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public boolean matches(Bean obj_That) {
        final IntegrationDefinition that = (IntegrationDefinition) obj_That;
        if ((this.enabled) != (that.enabled)) return false;
        if (this.integrationId != that.integrationId && (this.integrationId == null || that.integrationId == null || !this.integrationId.equals(that.integrationId))) return false;
        if (this.displayName != that.displayName && (this.displayName == null || that.displayName == null || !this.displayName.equals(that.displayName))) return false;
        if (this.redirectUriLocation != that.redirectUriLocation) return false;
        if (this.redirectUri != that.redirectUri && (this.redirectUri == null || that.redirectUri == null || !this.redirectUri.equals(that.redirectUri))) return false;
        if (this.clientId != that.clientId && (this.clientId == null || that.clientId == null || !this.clientId.equals(that.clientId))) return false;
        if (this.clientSecret != that.clientSecret && (this.clientSecret == null || that.clientSecret == null || !this.clientSecret.equals(that.clientSecret))) return false;
        if (this.clientType != that.clientType) return false;
        // This path uses the two-argument getField overload, so no NullResultPolicy takes part in
        // the list comparison.
        if (this.allowedClientIds != that.allowedClientIds && (this.allowedClientIds == null || that.allowedClientIds == null || this.allowedClientIds.getClass() != that.allowedClientIds.getClass() || !BeanUtils3.getField(this.allowedClientIds, that.allowedClientIds))) return false;
        if (this.additionalRedirectUris != that.additionalRedirectUris && (this.additionalRedirectUris == null || that.additionalRedirectUris == null || this.additionalRedirectUris.getClass() != that.additionalRedirectUris.getClass() || !BeanUtils3.getField(this.additionalRedirectUris, that.additionalRedirectUris))) return false;
        if (this.clientRedirectUris != that.clientRedirectUris && (this.clientRedirectUris == null || that.clientRedirectUris == null || this.clientRedirectUris.getClass() != that.clientRedirectUris.getClass() || !BeanUtils3.getField(this.clientRedirectUris, that.clientRedirectUris))) return false;
        if (this.allowedScopes != that.allowedScopes && (this.allowedScopes == null || that.allowedScopes == null || this.allowedScopes.getClass() != that.allowedScopes.getClass() || !BeanUtils3.getField(this.allowedScopes, that.allowedScopes))) return false;
        return true;
    }
    @Override
    @MethodAnnotation
    public int hashCode() {
        Bean[] beanMarkers = ClientType.getBeanMarkers();
        int ret = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false. With enabled
        // false and every other field null, the result is 1 * 31 + 1237 = 1268, then multiplied by
        // 31 for each of the eleven remaining fields, each adding 0, with int overflow wrapping
        // silently.
        ret = ret * 31 + ((this.enabled) ? 1231 : 1237);
        ret = ret * 31 + ((this.integrationId == null) ? 0 : this.integrationId.hashCode());
        ret = ret * 31 + ((this.displayName == null) ? 0 : this.displayName.hashCode());
        // Enums contribute their ordinal rather than their identity-based hashCode, so equal
        // values hash the same across runs. Reordering the constants of either enum changes the
        // result.
        ret = ret * 31 + ((this.redirectUriLocation == null) ? 0 : this.redirectUriLocation.ordinal());
        ret = ret * 31 + ((this.redirectUri == null) ? 0 : this.redirectUri.hashCode());
        ret = ret * 31 + ((this.clientId == null) ? 0 : this.clientId.hashCode());
        ret = ret * 31 + ((this.clientSecret == null) ? 0 : this.clientSecret.hashCode());
        ret = ret * 31 + ((this.clientType == null) ? 0 : this.clientType.ordinal());
        // Lists contribute their own hashCode, so the order of elements affects the result, as
        // well as the elements themselves.
        ret = ret * 31 + ((this.allowedClientIds == null) ? 0 : this.allowedClientIds.hashCode());
        ret = ret * 31 + ((this.additionalRedirectUris == null) ? 0 : this.additionalRedirectUris.hashCode());
        ret = ret * 31 + ((this.clientRedirectUris == null) ? 0 : this.clientRedirectUris.hashCode());
        ret = ret * 31 + ((this.allowedScopes == null) ? 0 : this.allowedScopes.hashCode());
        if (beanMarkers != null) {
            Bean.setStringMarkers(new String[4]);
        }
        return ret;
    }
    /**
     * Copy constructor used by copy(). Booleans, strings and enum values are assigned directly.
     * Each non-null list is handed to ListCopier.copyList instead of being assigned, and a null
     * list stays null.
     */
    public IntegrationDefinition(IntegrationDefinition copyFrom, ArgumentHolder marker) {
        this.enabled = copyFrom.enabled;
        this.integrationId = copyFrom.integrationId;
        this.displayName = copyFrom.displayName;
        ClientType.getBeanMarkers();
        this.redirectUriLocation = copyFrom.redirectUriLocation;
        this.redirectUri = copyFrom.redirectUri;
        this.clientId = copyFrom.clientId;
        this.clientSecret = copyFrom.clientSecret;
        this.clientType = copyFrom.clientType;
        this.allowedClientIds = (copyFrom.allowedClientIds == null) ? null : ListCopier.copyList(copyFrom.allowedClientIds);
        this.additionalRedirectUris = (copyFrom.additionalRedirectUris == null) ? null : ListCopier.copyList(copyFrom.additionalRedirectUris);
        this.clientRedirectUris = (copyFrom.clientRedirectUris == null) ? null : ListCopier.copyList(copyFrom.clientRedirectUris);
        this.allowedScopes = (copyFrom.allowedScopes == null) ? null : ListCopier.copyList(copyFrom.allowedScopes);
        if (Bean.getStringMarkers() == null) {
            ClientType.setBeanMarkers(new Bean[1]);
        }
    }
    @MethodAnnotation
    protected void copyFrom(IntegrationDefinition copyFrom) {
        this.enabled = copyFrom.enabled;
        this.integrationId = copyFrom.integrationId;
        this.displayName = copyFrom.displayName;
        this.redirectUriLocation = copyFrom.redirectUriLocation;
        this.redirectUri = copyFrom.redirectUri;
        this.clientId = copyFrom.clientId;
        this.clientSecret = copyFrom.clientSecret;
        this.clientType = copyFrom.clientType;
        this.allowedClientIds = (copyFrom.allowedClientIds == null) ? null : ListCopier.copyList(copyFrom.allowedClientIds);
        this.additionalRedirectUris = (copyFrom.additionalRedirectUris == null) ? null : ListCopier.copyList(copyFrom.additionalRedirectUris);
        this.clientRedirectUris = (copyFrom.clientRedirectUris == null) ? null : ListCopier.copyList(copyFrom.clientRedirectUris);
        this.allowedScopes = (copyFrom.allowedScopes == null) ? null : ListCopier.copyList(copyFrom.allowedScopes);
    }
    @Override
    @MethodAnnotation
    public Bean copy() { return new IntegrationDefinition(this, null); }

}
