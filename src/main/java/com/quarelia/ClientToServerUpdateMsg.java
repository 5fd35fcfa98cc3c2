/*
 * Extends a client-to-server message with a list of changesets and adds that field to each
 * inherited bean operation. Every method handles the parent first. Hashing starts from the
 * parent's hash, and equality returns false as soon as the parent part differs. Both copy paths
 * let the parent copy its fields before the list is copied through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.ArrayList;

@TypeInfo(group = "SyncApi", value = "ClientToServerUpdateMsg")
public class ClientToServerUpdateMsg extends ClientToServerMsg {

    /**
     * May be null, since no constructor in this class creates the list.
     */
    public @FieldTagThree @FieldMarkerF @RestFieldOptions(includeNulls = false) ArrayList<ChangesetInStem> changesets;

    public ClientToServerUpdateMsg() {
        super();
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        // Seeding with the parent's hash keeps inherited fields in the result; a null list adds 0,
        // leaving 31 times the parent hash.
        int result = super.hashCode();
        result = prime * result + ((changesets == null) ? 0 : changesets.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        // Inherited fields are compared first and decide the result before the cast below runs.
        if (!super.equalsFiltered(obj, filterForNested))
            return false;
        final ClientToServerUpdateMsg other = (ClientToServerUpdateMsg) obj;
        // Identity or two nulls pass; one null side, mismatched list classes or a failed element
        // comparison in BeanEquality fail.
        if (changesets != other.changesets && (changesets == null || other.changesets == null
                || changesets.getClass() != other.changesets.getClass()
                || !BeanEquality.listsEqualFiltered(changesets, other.changesets, filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        if (!super.equalsBean(obj))
            return false;
        final ClientToServerUpdateMsg other = (ClientToServerUpdateMsg) obj;
        if (changesets != other.changesets && (changesets == null || other.changesets == null
                || changesets.getClass() != other.changesets.getClass()
                || !BeanEquality.listsEqual(changesets, other.changesets)))
            return false;
        return true;
    }

    public ClientToServerUpdateMsg(final ClientToServerUpdateMsg other, final CopyMarker marker) {
        // Parent fields are copied before this class's list, so the whole message is duplicated.
        super(other, null);
        changesets = other.changesets == null ? null : ListCopier.copy(other.changesets);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final ClientToServerUpdateMsg other) {
        super.copyFieldsFrom(other);
        changesets = other.changesets == null ? null : ListCopier.copy(other.changesets);
    }

    @Override
    @MethodAnnotation
    public Bean copy(){
        return new ClientToServerUpdateMsg(this, null);
    }


}
