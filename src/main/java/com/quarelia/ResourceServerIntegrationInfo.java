/*
 * Bundles nine plain fields: one boolean, six strings and two longs. Both equality methods walk
 * all nine in declaration order with the same checks and stop at the first mismatch, and neither
 * reads the policy argument. hashCode folds the same nine fields in the same order with the
 * multiplier 31, so beans that compare equal get the same hash. The copy constructor and copyFrom
 * assign all nine directly, so a copy shares the String references with its source, and copy()
 * builds a new instance through the constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.MessageDialogs;

@TypeInfo(value = "ResourceServerIntegrationInfo", group = "CommonApi")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ResourceServerIntegrationInfo extends ReflectiveBean {

    public boolean enabled;
    @FieldTagOne
    public String accessToken;
    @FieldTagOne
    public String thirdPartyRefreshToken;
    @FieldTagOne
    public String refreshToken;
    /**
     * issuedAtMillis and expiresInSeconds are stored separately, and no method here combines them
     * or checks their range.
     */
    public long issuedAtMillis;
    public long expiresInSeconds;
    public String scope;
    public String thirdpartyCallbackUrl;
    public String clientId;

    public ResourceServerIntegrationInfo() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a non-null ResourceServerIntegrationInfo: another type throws
        // ClassCastException, and null throws NullPointerException at the first field read.
        ResourceServerIntegrationInfo other = (ResourceServerIntegrationInfo) obj;
        // The boolean is checked first, so beans that differ only in enabled are told apart before
        // any string is compared.
        if (this.enabled != other.enabled) {
            return false;
        }
        // Each string test treats two nulls, or one shared object, as equal; a single null side
        // returns false before equals is called.
        if (this.accessToken != other.accessToken && (this.accessToken == null || other.accessToken == null || !this.accessToken.equals(other.accessToken))) {
            return false;
        }
        if (this.thirdPartyRefreshToken != other.thirdPartyRefreshToken && (this.thirdPartyRefreshToken == null || other.thirdPartyRefreshToken == null || !this.thirdPartyRefreshToken.equals(other.thirdPartyRefreshToken))) {
            return false;
        }
        if (this.refreshToken != other.refreshToken && (this.refreshToken == null || other.refreshToken == null || !this.refreshToken.equals(other.refreshToken))) {
            return false;
        }
        // The longs are compared exactly; no tolerance is applied.
        if(this.issuedAtMillis != other.issuedAtMillis) {
            return false;
        }
        if(this.expiresInSeconds != other.expiresInSeconds) {
            return false;
        }
        // scope, thirdpartyCallbackUrl and clientId use the same null-tolerant pattern as the
        // tokens.
        if (this.scope != other.scope && (this.scope == null || other.scope == null || !this.scope.equals(other.scope))) {
            return false;
        }
        if (this.thirdpartyCallbackUrl != other.thirdpartyCallbackUrl && (this.thirdpartyCallbackUrl == null || other.thirdpartyCallbackUrl == null || !this.thirdpartyCallbackUrl.equals(other.thirdpartyCallbackUrl))) {
            return false;
        }
        if (this.clientId != other.clientId && (this.clientId == null || other.clientId == null || !this.clientId.equals(other.clientId))) {
            return false;
        }
        // true is reached only after all nine fields have matched.
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // The same nine checks in the same order as isEqualToFiltered, so both methods always
        // agree.
        ResourceServerIntegrationInfo other = (ResourceServerIntegrationInfo) obj;
        if (this.enabled != other.enabled) {
            return false;
        }
        if (this.accessToken != other.accessToken && (this.accessToken == null || other.accessToken == null || !this.accessToken.equals(other.accessToken))) {
            return false;
        }
        if (this.thirdPartyRefreshToken != other.thirdPartyRefreshToken && (this.thirdPartyRefreshToken == null || other.thirdPartyRefreshToken == null || !this.thirdPartyRefreshToken.equals(other.thirdPartyRefreshToken))) {
            return false;
        }
        if (this.refreshToken != other.refreshToken && (this.refreshToken == null || other.refreshToken == null || !this.refreshToken.equals(other.refreshToken))) {
            return false;
        }
        if(this.issuedAtMillis != other.issuedAtMillis) {
            return false;
        }
        if(this.expiresInSeconds != other.expiresInSeconds) {
            return false;
        }
        if (this.scope != other.scope && (this.scope == null || other.scope == null || !this.scope.equals(other.scope))) {
            return false;
        }
        if (this.thirdpartyCallbackUrl != other.thirdpartyCallbackUrl && (this.thirdpartyCallbackUrl == null || other.thirdpartyCallbackUrl == null || !this.thirdpartyCallbackUrl.equals(other.thirdpartyCallbackUrl))) {
            return false;
        }
        if (this.clientId != other.clientId && (this.clientId == null || other.clientId == null || !this.clientId.equals(other.clientId))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] states = MessageDialogs.getCodes();
        int hash = 1;
        // Example: enabled false gives 1*31+1237 = 1268. Each later field then multiplies the
        // running value by 31 before adding its own part, and int overflow simply wraps around.
        hash = hash * 31 + (this.enabled ? 1231 : 1237);
        hash = hash * 31 + (this.accessToken == null ? 0 : this.accessToken.hashCode());
        hash = hash * 31 + (this.thirdPartyRefreshToken == null ? 0 : this.thirdPartyRefreshToken.hashCode());
        hash = hash * 31 + (this.refreshToken == null ? 0 : this.refreshToken.hashCode());
        // XOR of the high and low 32 bits folds each long into an int, as Long.hashCode does; a
        // value of 0 contributes 0.
        hash = hash * 31 + (int)(this.issuedAtMillis ^ (this.issuedAtMillis >>> 32));
        hash = hash * 31 + (int)(this.expiresInSeconds ^ (this.expiresInSeconds >>> 32));
        hash = hash * 31 + (this.scope == null ? 0 : this.scope.hashCode());
        hash = hash * 31 + (this.thirdpartyCallbackUrl == null ? 0 : this.thirdpartyCallbackUrl.hashCode());
        // clientId is the last field folded in, matching its last place in the equality checks.
        hash = hash * 31 + (this.clientId == null ? 0 : this.clientId.hashCode());
        if (states == null) {
            Bean.processArguments(new String[2]);
        }
        return hash;
    }

    /**
     * marker is never read; all nine fields are assigned from copyFrom, and the Strings are shared
     * rather than duplicated.
     */
    public ResourceServerIntegrationInfo(ResourceServerIntegrationInfo copyFrom, ArgumentHolder marker) {
        this.enabled = copyFrom.enabled;
        this.accessToken = copyFrom.accessToken;
        this.thirdPartyRefreshToken = copyFrom.thirdPartyRefreshToken;
        this.refreshToken = copyFrom.refreshToken;
        this.issuedAtMillis = copyFrom.issuedAtMillis;
        this.expiresInSeconds = copyFrom.expiresInSeconds;
        this.scope = copyFrom.scope;
        this.thirdpartyCallbackUrl = copyFrom.thirdpartyCallbackUrl;
        this.clientId = copyFrom.clientId;
    }

    /**
     * copyFrom overwrites all nine fields of this existing instance with the source's values in
     * declaration order.
     */
    @MethodAnnotation
    protected void copyFrom(ResourceServerIntegrationInfo copyFrom) {
        this.enabled = copyFrom.enabled;
        this.accessToken = copyFrom.accessToken;
        this.thirdPartyRefreshToken = copyFrom.thirdPartyRefreshToken;
        this.refreshToken = copyFrom.refreshToken;
        this.issuedAtMillis = copyFrom.issuedAtMillis;
        this.expiresInSeconds = copyFrom.expiresInSeconds;
        this.scope = copyFrom.scope;
        this.thirdpartyCallbackUrl = copyFrom.thirdpartyCallbackUrl;
        this.clientId = copyFrom.clientId;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // copy() passes null as marker, which the constructor ignores.
        return new ResourceServerIntegrationInfo(this, null);
    }
}
