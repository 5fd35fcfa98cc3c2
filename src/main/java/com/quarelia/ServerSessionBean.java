/*
 * Bean that holds one server session name and takes part in the Bean framework's matching, hashing
 * and copying through that single field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * Extends Bean without a type argument, unlike the mode items, which use Bean of their own type.
 */
public class ServerSessionBean extends Bean {

    public String serverSessionName;

    public ServerSessionBean() {
    }

    public ServerSessionBean(String serverSessionName) {
        this.serverSessionName = serverSessionName;
    }

    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        ServerSessionBean other = (ServerSessionBean) obj;
        // Null-safe comparison of the names; matchesNested applies this same test and never reads
        // filterForNested.
        if (serverSessionName != other.serverSessionName && (serverSessionName == null
                || other.serverSessionName == null || !serverSessionName.equals(other.serverSessionName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean matches(Bean obj) {
        ServerSessionBean other = (ServerSessionBean) obj;
        if (serverSessionName != other.serverSessionName && (serverSessionName == null
                || other.serverSessionName == null || !serverSessionName.equals(other.serverSessionName))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A null name hashes to 31; otherwise the result is 31 plus the string's hash, wrapping on
        // int overflow.
        return 1 * 31 + (serverSessionName == null ? 0 : serverSessionName.hashCode());
    }

    /**
     * The marker is not read; copy passes null for it.
     */
    public ServerSessionBean(ServerSessionBean copyFrom, ArgumentHolder marker) {
        serverSessionName = copyFrom.serverSessionName;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ServerSessionBean copyFrom) {
        serverSessionName = copyFrom.serverSessionName;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The new instance holds the same name reference as this one.
        return new ServerSessionBean(this, null);
    }

}
