/*
 * Holds one client's identifier together with the list of changeset numbers accepted for it, as a
 * bean that can be hashed, compared and copied. A new instance starts with an empty list, while
 * copies keep whatever the source had, including null. Equality checks the identifier first and
 * then the list, and the filtered variant hands its filter down to the element comparison. The
 * copy constructor and copyFieldsFrom apply the same field rules: the identifier string is shared
 * and the list is copied through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "SyncApi", value = "ClientChangesetRefs")
@BeanOptions(serialization = Visibility.EXCLUDE)
public class ClientChangesetRefs extends ReflectiveBean {

    /**
     * The list is created here so a freshly built instance never has a null list; only copying
     * from a source whose list is null yields one.
     */
    public ClientChangesetRefs() {
        super();
        acceptedChangesetNumbers = new ArrayList<>();
    }

    public String clientUUID;
    public ArrayList<Long> acceptedChangesetNumbers;

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Fields are combined with multiplier 31: a null UUID and the empty default list give
        // 31*1+0 = 31, then 31*31+1 = 962, since an empty ArrayList hashes to 1.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((clientUUID == null) ? 0 : clientUUID.hashCode());
        result = prime * result + ((acceptedChangesetNumbers == null) ? 0 : acceptedChangesetNumbers.hashCode());
        return result;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(final Bean obj, final BeanFilter filterForNested) {
        // The cast requires obj to be a ClientChangesetRefs; any other type throws
        // ClassCastException, and a null obj throws NullPointerException at the first field
        // access.
        final ClientChangesetRefs other = (ClientChangesetRefs) obj;
        if (clientUUID == null) {
            if (other.clientUUID != null)
                return false;
        } else if (!clientUUID.equals(other.clientUUID))
            return false;
        // The same reference or two nulls count as equal; one null side, different list classes or
        // a failed element check in BeanEquality count as unequal.
        if (acceptedChangesetNumbers != other.acceptedChangesetNumbers && (acceptedChangesetNumbers == null
                || other.acceptedChangesetNumbers == null
                || acceptedChangesetNumbers.getClass() != other.acceptedChangesetNumbers.getClass()
                || !BeanEquality.listsEqualFiltered(acceptedChangesetNumbers, other.acceptedChangesetNumbers, filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(final Bean obj) {
        final ClientChangesetRefs other = (ClientChangesetRefs) obj;
        if (clientUUID == null) {
            if (other.clientUUID != null)
                return false;
        } else if (!clientUUID.equals(other.clientUUID))
            return false;
        if (acceptedChangesetNumbers != other.acceptedChangesetNumbers && (acceptedChangesetNumbers == null
                || other.acceptedChangesetNumbers == null
                || acceptedChangesetNumbers.getClass() != other.acceptedChangesetNumbers.getClass()
                || !BeanEquality.listsEqual(acceptedChangesetNumbers, other.acceptedChangesetNumbers)))
            return false;
        return true;
    }

    /**
     * The marker argument is never read; it only gives the copy constructor its own signature.
     */
    public ClientChangesetRefs(final ClientChangesetRefs other, final CopyMarker marker) {
        clientUUID = other.clientUUID;
        acceptedChangesetNumbers = other.acceptedChangesetNumbers == null ? null : ListCopier.copy(other.acceptedChangesetNumbers);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final ClientChangesetRefs other) {
        clientUUID = other.clientUUID;
        acceptedChangesetNumbers = other.acceptedChangesetNumbers == null ? null : ListCopier.copy(other.acceptedChangesetNumbers);
    }

    @Override
    @MethodAnnotation
    public Bean copy(){
        // Delegates to the copy constructor, so copy() yields the same field values that
        // copyFieldsFrom would assign.
        return new ClientChangesetRefs(this, null);
    }




}
