/*
 * Adds an optional server version, held as a nullable Long, to ClientToServerMsg. Equality and
 * hashing run the parent's checks first and then fold in serverVersion, and copying chains through
 * the parent's copy constructor and copyFieldsFrom so inherited fields are carried along.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group="SyncApi", value="ClientToServerInitialMsg")
public class ClientToServerInitialMsg extends ClientToServerMsg { 

    /**
     * Null after construction, since the no-arg constructor leaves it unset.
     */
    public Long serverVersion;

    public ClientToServerInitialMsg() {
    }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToNested(Bean other, NullResultPolicy filterForNested) {
        // Returning early here keeps the cast below from being reached when the parent comparison
        // already fails.
        if(!super.isEqualToNested(other,filterForNested)) {return false;}
        ClientToServerInitialMsg that = (ClientToServerInitialMsg) other;
        if (this.serverVersion != that.serverVersion && (this.serverVersion == null || that.serverVersion == null || !this.serverVersion.equals(that.serverVersion))) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        if(!super.isEqualTo(other)) {return false;}
        ClientToServerInitialMsg that = (ClientToServerInitialMsg) other;
        if (this.serverVersion != that.serverVersion && (this.serverVersion == null || that.serverVersion == null || !this.serverVersion.equals(that.serverVersion))) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override 
    public int hashCode() {
        int result = super.hashCode();
        // A null version adds 0, so null and 0L produce the same hash.
        result = 31 * result + (serverVersion==null? 0 : serverVersion.hashCode()); // hash serverVersion
        return result;
    }

    
    /** Copy constructor. */
    public ClientToServerInitialMsg(ClientToServerInitialMsg original, ArgumentHolder unused) {
        super(original,null);
        // The Long reference is shared with the original.
        this.serverVersion = original.serverVersion;
    }
    
    /** Copy fields from the original object. */
    @MethodAnnotation
    protected void copyFieldsFrom(ClientToServerInitialMsg original) {
        super.copyFieldsFrom(original);
        this.serverVersion = original.serverVersion;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ClientToServerInitialMsg(this, null);
    }

}
