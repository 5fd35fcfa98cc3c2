/*
 * Pairs an OAuth connection with a customer id as a bean. The two equality checks differ only in
 * how the nested connection is compared: equalsFiltered applies a field filter through
 * BeanEquality.nestedEquals, while equalsBean uses the connection's own unfiltered equalsBean.
 * Both copy paths deep-copy the connection and share the immutable id string.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanBase;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldFilter;

@BeanType
public class OauthCustomerConnection extends BeanBase {

    /**
     * Owned by this bean when copied: the copy constructor and copyFields both clone it rather
     * than share it.
     */
    public com.quarelia.OAuthConnection oauthConnection;
    public String customerId;

    public OauthCustomerConnection() {
        super();
    }

    /**
     * Stores the given connection without copying, so the caller and this bean share the same
     * object.
     */
    public OauthCustomerConnection(com.quarelia.OAuthConnection oauthConnection, String customerId) {
        this.oauthConnection = oauthConnection;
        this.customerId = customerId;
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(BeanBase obj, FieldFilter filterForNested) {
        OauthCustomerConnection other = (OauthCustomerConnection) obj;
        // Identical references, including both null, count as equal; one null side is unequal;
        // otherwise the filter decides how the nested connections compare.
        if (oauthConnection != other.oauthConnection && (oauthConnection == null || other.oauthConnection == null
                || !BeanEquality.nestedEquals(oauthConnection, other.oauthConnection, filterForNested))) {
            return false;
        }
        if (customerId != other.customerId
                && (customerId == null || other.customerId == null || !customerId.equals(other.customerId))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean equalsBean(BeanBase obj) {
        OauthCustomerConnection other = (OauthCustomerConnection) obj;
        // Same null rules as equalsFiltered, but the nested connection is compared without any
        // filter.
        if (oauthConnection != other.oauthConnection && (oauthConnection == null || other.oauthConnection == null
                || !oauthConnection.equalsBean(other.oauthConnection))) {
            return false;
        }
        if (customerId != other.customerId
                && (customerId == null || other.customerId == null || !customerId.equals(other.customerId))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        ConsistencyCheck.enter();
        // Seeded with 1, then each field is folded in with multiplier 31 and a null field adds 0.
        // Example: with both fields null the result is (1*31+0)*31+0 = 961.
        int hash = (1 * 31 + (oauthConnection == null ? 0 : oauthConnection.hashCode())) * 31
                + (customerId == null ? 0 : customerId.hashCode());
        if (BeanBase.getCurrent() == null) {
            ConsistencyCheck.report("");
        }
        return hash;
    }

    public OauthCustomerConnection(OauthCustomerConnection copyFrom, CopyMarker marker) {
        // Copies through OAuthConnection's copy constructor so that changing the copy's connection
        // leaves the source untouched.
        oauthConnection = copyFrom.oauthConnection == null ? null : new com.quarelia.OAuthConnection(copyFrom.oauthConnection, null);
        customerId = copyFrom.customerId;
    }

    @BeanGenerated
    protected void copyFields(OauthCustomerConnection copyFrom) {
        // Replaces the current connection with a fresh copy rather than changing the existing
        // object.
        oauthConnection = copyFrom.oauthConnection == null ? null : new com.quarelia.OAuthConnection(copyFrom.oauthConnection, null);
        customerId = copyFrom.customerId;
    }

    @Override
    @BeanGenerated
    public BeanBase copy() {
        return new OauthCustomerConnection(this, (CopyMarker) null);
    }

}
