/*
 * Holds a subscription state and the time it was last checked, in milliseconds. They default to
 * UNKNOWN and 0. Equality, hashing and copying cover both fields, and copy() goes through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;

@ComponentTypeAnnotation
@BeanType
public class ServerStatusInfo extends com.quarelia.bean.restapi.ReflectiveBean {

    /**
     * Starts as UNKNOWN rather than null, so a fresh instance hashes by that constant's ordinal.
     */
    public SubscriptionState status = SubscriptionState.UNKNOWN;

    public long lastCheckedMillis = 0;


    @GeneratedCode
    @Override
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        ServerStatusInfo other = (ServerStatusInfo) obj;
        // Enum constants are singletons, so reference comparison is enough.
        if (this.status != other.status)
            return false;

        if (this.lastCheckedMillis != other.lastCheckedMillis)
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        ServerStatusInfo other = (ServerStatusInfo) obj;
        if (this.status != other.status)
            return false;

        if (this.lastCheckedMillis != other.lastCheckedMillis)
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public int hashCode() {
        int hash = 1;
        // Uses the ordinal rather than the enum's identity hash. The hash therefore depends only
        // on the order of the constants.
        hash = 31 * hash + (this.status == null ? 0 : this.status.ordinal());
        // Folds the 64-bit value into 32 bits the way Long.hashCode does. 0 adds 0, and 4294967296
        // (1 << 32) gives high word 1 XOR low word 0, which is 1.
        hash = 31 * hash + (int) (this.lastCheckedMillis ^ (this.lastCheckedMillis >>> 32));
        return hash;
    }


    public ServerStatusInfo() {
    }

    public ServerStatusInfo(ServerStatusInfo copyFrom, com.quarelia.bean.ArgumentHolder aArgumentHolder) {
        this.status = copyFrom.status;

        this.lastCheckedMillis = copyFrom.lastCheckedMillis;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ServerStatusInfo copyFrom) {
        this.status = copyFrom.status;

        this.lastCheckedMillis = copyFrom.lastCheckedMillis;
    }

    @GeneratedCode
    @Override
    public Bean copy() {
        return new ServerStatusInfo(this, null);
    }

}
