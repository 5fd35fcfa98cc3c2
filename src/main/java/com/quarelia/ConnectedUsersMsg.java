/*
 * Carries a list of ConnectedUserSettings as a bean with that single list field. Equality, hashing
 * and copying all work on that one list: equality needs the same runtime list class and then
 * leaves the element check to BeanUtils3.getField, and both copy paths replace the list with the
 * result of ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

/** A message listing the identities of connected users. */
@TypeInfo(group="SyncApi", value="ConnectedUsersMsg")
public class ConnectedUsersMsg extends ReflectiveBean { 

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<ConnectedUserSettings> identities;

    public ConnectedUsersMsg() {
        // The list starts empty, not null; copies made from a message whose list was set to null
        // keep null.
        identities = new ArrayList<ConnectedUserSettings>();
    }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToNested(Bean other, NullResultPolicy filterForNested) {
        ConnectedUsersMsg that = (ConnectedUsersMsg) other;
        // Identical references, including two nulls, match at once; a null on one side or
        // differing list classes fail before any element is compared.
        if (this.identities != that.identities && (this.identities == null || that.identities == null || this.identities.getClass()!=that.identities.getClass() || !BeanUtils3.getField(this.identities, that.identities, filterForNested))) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        ConnectedUsersMsg that = (ConnectedUsersMsg) other;
        if (this.identities != that.identities && (this.identities == null || that.identities == null || this.identities.getClass()!=that.identities.getClass() || !BeanUtils3.getField(this.identities, that.identities))) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override 
    public int hashCode() {
        int result = 1;
        // ArrayList.hashCode depends on element order, so the same users in a different order
        // usually hash differently.
        result = 31 * result + (identities==null? 0 : identities.hashCode()); // hash identities
        return result;
    }

    
    /** Copy constructor. */
    public ConnectedUsersMsg(ConnectedUsersMsg original, ArgumentHolder unused) {
        this.identities = original.identities==null? null : ListCopier.copy(original.identities);
    }
    
    /** Copy fields from the original object. */
    @MethodAnnotation
    protected void copyFieldsFrom(ConnectedUsersMsg original) {
        this.identities = original.identities==null? null : ListCopier.copy(original.identities);
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new ConnectedUsersMsg(this, null);
    }

}
