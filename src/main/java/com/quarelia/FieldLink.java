/*
 * A bean that names one link by its link name and a type code. Its static helpers keep a copy of
 * the link for each DataTable2 context in ContextStores.linkStore. A NamedEntry change renames the
 * link when the entry's display name matches the current name. hasLink checks through LinkResolver
 * that the named link exists in a given context.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValueUtils;

public class FieldLink extends Bean<FieldLink> implements Visitable {
    public static final int TYPE_LINK = 1;
    /**
     * hasLink treats only TYPE_LINK (1) as a link; any other value makes it return false.
     */
    public int type = TYPE_LINK;
    public String linkName;

    public FieldLink() {
        super();
    }

    @Override
    public boolean applyChange(BlockVisitor workerVisitor) throws FilterException {
        if (workerVisitor instanceof NamedEntry) {
            final NamedEntry workerVisitor2 = (NamedEntry) workerVisitor;
            // Example: with linkName 'Total' and an entry whose display name is 'Total' and whose
            // key is 'T1', linkName becomes 'T1' and the call reports a change.
            if (ValueUtils.equalObjects(workerVisitor2.displayName, linkName)) {
                linkName = workerVisitor2.key;
                return true;
            }
        }
        return false;
    }


    //+++++++ "STATIC METHODS FOR USING THIS OBJECT" HELPERS ++++++++++
    public boolean hasLink(DataTable2 context2) {
        if (type != TYPE_LINK)
            return false;

        if (linkName == null)
            return false;

        // Gives true only when the type is TYPE_LINK, a name is set, and LinkResolver finds that
        // name in the context.
        return LinkResolver.findByName(context2, linkName) != null;
    }

    public static FieldLink getLink(DataTable2 context2) {
        final FieldLink fieldStatus = ContextStores.linkStore.get(context2);
        // Null when the context holds no link.
        if (fieldStatus == null) return null;
        // return a copy
        return (FieldLink) fieldStatus.copy();
    }

    public static void setLink(DataTable2 context2, FieldLink link) {
        // store a copy
        ContextStores.linkStore.set(context2, link == null ? null : link.copy());
    }
    //+++++++ END "STATIC METHODS FOR USING THIS OBJECT" HELPERS ++++++++++


    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        FieldLink other = (FieldLink) obj;
        if (type != other.type)
            return false;
        if (linkName != other.linkName) {
            if (linkName == null || other.linkName == null || !linkName.equals(other.linkName))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        FieldLink other = (FieldLink) obj;
        if (type != other.type)
            return false;
        if (linkName != other.linkName) {
            if (linkName == null || other.linkName == null || !linkName.equals(other.linkName))
                return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        Strings.init();
        int hashCode = 1;
        // Example: type 1 and a null name give 31*(31*1+1)+0 = 992.
        hashCode = 31 * hashCode + type;
        hashCode = 31 * hashCode + (linkName == null ? 0 : linkName.hashCode());
        if (Bean.getRegistryInstance() == null) {
            Strings.setValues(new String[4]);
        }
        return hashCode;
    }


    public FieldLink(FieldLink copyFrom, ArgumentHolder marker) {
        super();
        // Both fields are an int and an immutable String, so direct assignment leaves nothing
        // shared that could be changed.
        type = copyFrom.type;
        linkName = copyFrom.linkName;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(FieldLink copyFrom) {
        type = copyFrom.type;
        linkName = copyFrom.linkName;
    }

    @MethodAnnotation
    @Override
    public Bean createCopy() {
        return new FieldLink(this, null);
    }
}
