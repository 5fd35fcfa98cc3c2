/*
 * Records the sync rejections for one client, identified by a UUID string, together with a flag
 * saying whether that client is banned. It extends ReflectiveBean directly, so equality and
 * hashing cover only its three fields, with the rejection list compared through
 * BeanUtils3.getField. Both copy paths pass the list through ListCopier.copy instead of assigning
 * the reference, while the UUID string reference is shared.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@TypeInfo(group="SyncApi", value="ClientRejections")
@BeanOptions(serialization=Visibility.EXCLUDE)
public class ClientRejections extends ReflectiveBean { 

    @FieldTagThree
    public String clientUUID;
    
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<SyncRejection> rejections;
    
    public boolean isClientBanned;


    public ClientRejections() {
        // Starts with an empty list and banned set to false; clientUUID stays null until assigned.
        rejections = new ArrayList<SyncRejection>();
        isClientBanned = false;
    }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToNested(Bean other, NullResultPolicy filterForNested) {
        // Callers must pass a ClientRejections; any other Bean makes this cast throw
        // ClassCastException.
        ClientRejections that = (ClientRejections) other;
        if (this.clientUUID != that.clientUUID && (this.clientUUID == null || that.clientUUID == null || !this.clientUUID.equals(that.clientUUID))) { return false; }
        // Lists of different runtime classes are unequal even with matching elements; otherwise
        // the element comparison goes to BeanUtils3.getField, with filterForNested handed on.
        if (this.rejections != that.rejections && (this.rejections == null || that.rejections == null || this.rejections.getClass()!=that.rejections.getClass() || !BeanUtils3.getField(this.rejections, that.rejections, filterForNested))) { return false; }
        if (this.isClientBanned != that.isClientBanned) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        ClientRejections that = (ClientRejections) other;
        if (this.clientUUID != that.clientUUID && (this.clientUUID == null || that.clientUUID == null || !this.clientUUID.equals(that.clientUUID))) { return false; }
        if (this.rejections != that.rejections && (this.rejections == null || that.rejections == null || this.rejections.getClass()!=that.rejections.getClass() || !BeanUtils3.getField(this.rejections, that.rejections))) { return false; }
        if (this.isClientBanned != that.isClientBanned) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override 
    public int hashCode() {
        int result = 1;
        result = 31 * result + (clientUUID==null? 0 : clientUUID.hashCode()); // hash clientUUID
        // The list's hash comes from ArrayList.hashCode, which combines each element's hashCode in
        // order.
        result = 31 * result + (rejections==null? 0 : rejections.hashCode()); // hash rejections
        // Uses 1231 for true and 1237 for false, the same values as Boolean.hashCode.
        result = 31 * result + (isClientBanned ? 1231 : 1237); // hash isClientBanned
        return result;
    }

    
    /** Copy constructor. */
    public ClientRejections(ClientRejections original, ArgumentHolder unused) {
        this.clientUUID = original.clientUUID;
        // A null list is kept null rather than replaced by an empty one.
        this.rejections = original.rejections==null? null : ListCopier.copy(original.rejections);
        this.isClientBanned = original.isClientBanned;
    }
    
    /** Copy fields from the original object. */
    @MethodAnnotation
    protected void copyFieldsFrom(ClientRejections original) {
        this.clientUUID = original.clientUUID;
        this.rejections = original.rejections==null? null : ListCopier.copy(original.rejections);
        this.isClientBanned = original.isClientBanned;
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ClientRejections(this, null);
    }

}
