/*
 * Holds the identity and access scope of one connected client plus a session count, as a bean that
 * can be compared, hashed and copied. A new instance starts at VIEWER scope with one session and
 * no identity. Both equality methods check identity, then scope by reference, then the session
 * count, and stop at the first difference. Copies deep-copy the identity through its own copy(),
 * while scope and count are copied as values.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

/**
 * User identity and scope for a client connected to the server
 *
 */
@TypeInfo(group = "SyncApi", value = "ConnectedUserIdentity")
public class ConnectedUserSettings extends ReflectiveBean {

    /**
     * Authenticated identity.
     */
    @RestFieldOptions({
        AnonymousIdentity.class,
        ApiKeyIdentity2.class,
        BasicIdentity.class,
        OpenIDConnectIdentity.class,
        SecureLocalIdentity.class,
        SystemIdentity.class,
        UnsupportedIdentity.class
    })
    public @FieldTagThree Identity identity;

    /**
     * Scope / access level.
     */
    public @FieldTagThree UserScope scope;

    public ConnectedUserSettings() {
        super();
        scope = UserScope.VIEWER;
        noOfConnectedSessions = 1;
    }

    /**
     * Zeros any PII on this object.
     */
    public void clearPersonalData() {
        // Only an OpenID Connect identity has its email, issuer and subject nulled; any other
        // identity type, or a null identity, is left unchanged.
        if (identity instanceof OpenIDConnectIdentity) {
            final OpenIDConnectIdentity oidcIdentity = (OpenIDConnectIdentity) identity;
            oidcIdentity.email = null;
            oidcIdentity.providerIssuer = null;
            oidcIdentity.subject = null;
        }
    }

    public int noOfConnectedSessions;

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        // The cast assumes obj is a ConnectedUserSettings; any other bean type throws
        // ClassCastException here.
        ConnectedUserSettings other = (ConnectedUserSettings) obj;
        // Identities match when they are the same reference, including both null; otherwise both
        // must be non-null, of exactly the same class, and equal under the nested filter.
        if (identity != other.identity && (identity == null || other.identity == null
                || identity.getClass() != other.identity.getClass()
                || !BeanUtils3.beansEqualFiltered(identity, other.identity, filterForNested))) {
            return false;
        }
        if (scope != other.scope) {
            return false;
        }
        if (noOfConnectedSessions != other.noOfConnectedSessions) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        ConnectedUserSettings other = (ConnectedUserSettings) obj;
        if (identity != other.identity && (identity == null || other.identity == null
                || identity.getClass() != other.identity.getClass() || !identity.equalsBean((Bean) other.identity))) {
            return false;
        }
        if (scope != other.scope) {
            return false;
        }
        if (noOfConnectedSessions != other.noOfConnectedSessions) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Scope contributes its ordinal, so reordering the enum constants changes hashes. Example:
        // null identity, null scope and one session give ((31+0)*31+0)*31+1 = 29792.
        return ((1 * 31 + (identity == null ? 0 : identity.hashCode())) * 31 + (scope == null ? 0 : scope.ordinal()))
                * 31 + noOfConnectedSessions;
    }

    public ConnectedUserSettings(ConnectedUserSettings from, ArgumentHolder marker) {
        // The identity is deep-copied, so edits to the copy's identity do not reach the source; a
        // null identity stays null.
        identity = (Identity) ((from.identity == null) ? null : from.identity.copy());
        scope = from.scope;
        noOfConnectedSessions = from.noOfConnectedSessions;
    }

    /** does NOT handle superclass state! */
    @MethodAnnotation
    protected void copyFieldsFrom(ConnectedUserSettings from) {
        identity = (Identity) ((from.identity == null) ? null : from.identity.copy());
        scope = from.scope;
        noOfConnectedSessions = from.noOfConnectedSessions;
    }

    @Override @MethodAnnotation public Bean copy() { return new ConnectedUserSettings(this, null); }
}
