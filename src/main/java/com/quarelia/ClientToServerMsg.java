/*
 * Abstract base for messages a client sends to the server. It carries browser, client and server
 * UUID strings and defines equality, hashing and copying over those three fields. isEqualTo and
 * isEqualToNested make the same null-aware string comparisons. The copy constructor and
 * copyFieldsFrom assign the same three references in the same order.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SchemaType;
import com.quarelia.bean.TypeReference;

@SchemaType(group = "SyncApi", value = "ClientToServerMsg")
@TypeReference(ClientToServerInitialMsg.class)
public abstract class ClientToServerMsg extends com.quarelia.bean.restapi.ReflectiveBean {

    @FieldTagThree
    public String browserUUID;

    @FieldTagThree
    public String clientUUID;

    /**
     * Explicitly starts as null, the same as the default the other two UUIDs get.
     */
    public String serverUUID = null;


    @GeneratedCode
    @Override
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        // This class does not chain to a parent comparison, so only its own three fields are
        // checked. filterForNested is never consulted. The cast throws ClassCastException for any
        // other bean type.
        ClientToServerMsg other = (ClientToServerMsg) obj;
        // The same reference or two nulls match, one null against a non-null value fails, and
        // otherwise String.equals decides.
        if (this.browserUUID != other.browserUUID &&
                (this.browserUUID == null || other.browserUUID == null || !this.browserUUID.equals(other.browserUUID)))
            return false;

        if (this.clientUUID != other.clientUUID &&
                (this.clientUUID == null || other.clientUUID == null || !this.clientUUID.equals(other.clientUUID)))
            return false;

        if (this.serverUUID != other.serverUUID &&
                (this.serverUUID == null || other.serverUUID == null || !this.serverUUID.equals(other.serverUUID)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public boolean isEqualTo(Bean obj) {
        ClientToServerMsg other = (ClientToServerMsg) obj;
        if (this.browserUUID != other.browserUUID &&
                (this.browserUUID == null || other.browserUUID == null || !this.browserUUID.equals(other.browserUUID)))
            return false;

        if (this.clientUUID != other.clientUUID &&
                (this.clientUUID == null || other.clientUUID == null || !this.clientUUID.equals(other.clientUUID)))
            return false;

        if (this.serverUUID != other.serverUUID &&
                (this.serverUUID == null || other.serverUUID == null || !this.serverUUID.equals(other.serverUUID)))
            return false;

        return true;
    }

    @GeneratedCode
    @Override
    public int hashCode() {
        // Seed 1 with multiplier 31, the same scheme java.util.Arrays.hashCode uses. Three null
        // UUIDs give 31*31*31 = 29791.
        int hash = 1;
        hash = 31 * hash + (this.browserUUID == null ? 0 : this.browserUUID.hashCode());
        hash = 31 * hash + (this.clientUUID == null ? 0 : this.clientUUID.hashCode());
        hash = 31 * hash + (this.serverUUID == null ? 0 : this.serverUUID.hashCode());
        return hash;
    }


    public ClientToServerMsg() {
    }

    /**
     * Strings are immutable, so copying the three references gives an independent copy.
     */
    public ClientToServerMsg(ClientToServerMsg copyFrom, com.quarelia.bean.ArgumentHolder aArgumentHolder) {
        this.browserUUID = copyFrom.browserUUID;

        this.clientUUID = copyFrom.clientUUID;

        this.serverUUID = copyFrom.serverUUID;
    }

    @GeneratedCode
    protected void copyFieldsFrom(ClientToServerMsg copyFrom) {
        this.browserUUID = copyFrom.browserUUID;

        this.clientUUID = copyFrom.clientUUID;

        this.serverUUID = copyFrom.serverUUID;
    }

}
