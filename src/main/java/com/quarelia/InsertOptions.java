/*
 * Base for insert settings, turning an insert behaviour into the index where new content goes;
 * overwrite or an unreachable target gives -1. computeInsertIndex() reads the behaviour, the
 * inherited target and openDocumentName, and calls the two abstract lookups that subclasses
 * supply. Equality, hashing and copying call the parent first, then handle the two fields declared
 * here.
 */
package com.quarelia;

import com.quarelia.datamodel.InsertBehaviour;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.res.Resource;

public abstract class InsertOptions<T extends InsertOptions<T>> extends DocumentBean<T> {

    public InsertBehaviour insertBehaviour;

    protected abstract int indexOfTarget(Resource f) throws Exception;

    @Alias("insertPosition")
    public int insertAfterPosition;

    protected abstract int findIndex(String fileName) throws Exception;

    public InsertOptions() {
    	
    	super();
    	
        // The default is overwrite, so computeInsertIndex() returns -1 until the behaviour
        // changes. The stored position starts at 1.
        insertBehaviour = InsertBehaviour.OVERWRITE;

        insertAfterPosition = 1;

    }

    /**
     * Results by behaviour: OVERWRITE, or a target whose resource is null or unavailable within
     * 5000, gives -1. INSERT_AT_BEGINNING gives 0, INSERT_AT_END gives a looked-up index,
     * INSERT_AFTER_POSITION gives the stored position, and any other value gives -1.
     */
    public int computeInsertIndex() throws Exception {

        // When this flag is set, each branch returns the first index it finds; when it is clear,
        // later steps may overwrite that index.
        final boolean returnEarly = BranchFlags.isSet();

        if (this.insertBehaviour == InsertBehaviour.OVERWRITE)
            return -1;

        if ((this.target != null) && (this.target.getResource() == null))
            return -1;

        if ((this.target != null) && (this.target.getResource() != null) && !this.target.getResource().isAvailable(5000))
            return -1;

        int insertIndex = -1;

        if (this.insertBehaviour == InsertBehaviour.INSERT_AT_BEGINNING) {

            insertIndex = 0;

            if (returnEarly)
                return insertIndex;

        }

        if (this.insertBehaviour == InsertBehaviour.INSERT_AT_END) {

            if (this.openDocumentName != null) {

                insertIndex = findIndex(this.openDocumentName);

                if (returnEarly)
                    return insertIndex;

            }

            // target is used here without a null check, so INSERT_AT_END needs a target. With
            // returnEarly false, this result replaces the one from findIndex.
            insertIndex = indexOfTarget(this.target.getResource());

            if (returnEarly)
                return insertIndex;

        }

        // INSERT_AT_BEGINNING and INSERT_AT_END return here with the index set above.
        if (this.insertBehaviour != InsertBehaviour.INSERT_AFTER_POSITION)
            return insertIndex;

        return this.insertAfterPosition;

    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualToNested(final com.quarelia.bean.Bean o, final NullResultPolicy filterForNested) {
        if (!super.isEqualToNested(o, filterForNested)) return false;
        InsertOptions vco = (InsertOptions) o;
        if ((this.insertBehaviour != vco.insertBehaviour)) return false;
        if (this.insertAfterPosition != vco.insertAfterPosition) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public boolean isEqualTo(final com.quarelia.bean.Bean o) {
        if (!super.isEqualTo(o)) return false;
        InsertOptions vco = (InsertOptions) o;
        if ((this.insertBehaviour != vco.insertBehaviour)) return false;
        if (this.insertAfterPosition != vco.insertAfterPosition) return false;
        return true;
    }

    @com.quarelia.bean.MethodAnnotation
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.insertBehaviour == null ? 0 : this.insertBehaviour.ordinal());
        result = 31 * result + this.insertAfterPosition;
        return result;
    }

    public InsertOptions(InsertOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.insertBehaviour = copyFrom.insertBehaviour;
        this.insertAfterPosition = copyFrom.insertAfterPosition;
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(InsertOptions copyFrom) {
        super.copyFields(copyFrom);
        this.insertBehaviour = copyFrom.insertBehaviour;
        this.insertAfterPosition = copyFrom.insertAfterPosition;
    }

}
