/*
 * A DeviceState subtype that adds a list of QueryItemState items. matches, matchesShallow,
 * hashCode, assignFrom and the copy constructor each delegate to DeviceState first and then handle
 * items, so base fields are checked or copied before the list.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;

@TypeInfo(group="ProjectModel", aliases="Devices", value="QueriesDeviceState")
public class QueriesDeviceState extends DeviceState {

    /**
     * Items contained by the device.
     *
     * @see QueryItemState
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<QueryItemState> items;

    
    
    @Override
    @GeneratedMember
    public boolean matches(Bean obj, NullResultPolicy filterForNested) {
        // Base fields must match first; if they do not, the lists are never compared.
        if (!super.matches(obj, filterForNested))return false;
        final QueriesDeviceState o = (QueriesDeviceState)obj;
        // The lists match if they are the same reference, or if both are non-null, of the same
        // concrete class, and accepted by BeanUtils3.getField with the nested policy passed on. An
        // ArrayList subclass on one side therefore never matches a plain ArrayList.
        if (this.items != o.items && (this.items == null || o.items == null || this.items.getClass() != o.items.getClass() || !BeanUtils3.getField(this.items, o.items, filterForNested))) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public boolean matchesShallow(Bean obj) {
        if (!super.matchesShallow(obj))return false;
        final QueriesDeviceState o = (QueriesDeviceState)obj;
        // Same test as matches, but through the two-argument getField, without a nested policy.
        if (this.items != o.items && (this.items == null || o.items == null || this.items.getClass() != o.items.getClass() || !BeanUtils3.getField(this.items, o.items))) return false;
        return true;
    }
    @Override
    @GeneratedMember
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Uses the list's own hashCode, so element hashes feed in; a null list contributes 0.
        result = prime * result + (this.items == null ? 0 : this.items.hashCode());
        return result;
    }

    @GeneratedMember
    protected void assignFrom(QueriesDeviceState copyFrom){
        super.assignFrom(copyFrom);
        // A null source list stays null; otherwise the list comes from ListCopier.copy.
        this.items = null == copyFrom.items ? null : ListCopier.copy(copyFrom.items);
    }
    public QueriesDeviceState(){
        // A new instance starts with an empty list, whereas copies of a null list keep it null.
        this.items = new ArrayList<QueryItemState>();
    }
    public QueriesDeviceState(QueriesDeviceState copyFrom, ArgumentHolder marker){
        super(copyFrom, null);
        this.items = null == copyFrom.items ? null : ListCopier.copy(copyFrom.items);
    }
    
    
    @Override
    @GeneratedMember
    public Bean copy() {
        return new QueriesDeviceState(this, null);
    }
    
}
