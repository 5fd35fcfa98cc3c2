/*
 * Wraps one int, record, as a bean that can be copied, compared and hashed. The copy constructor,
 * copyFields, both deepEquals methods and hashCode each read only that field, so a new field must
 * be added to all of them.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public final class RecordRef extends Bean {

    public int record;

    /**
     * Leaves record at the Java default of 0.
     */
    public RecordRef() {
    }

    public RecordRef(int record) {
        this.record = record;
    }

    public RecordRef(RecordRef copyFrom, CopyMarker marker) {
        this.record = copyFrom.record;

    }

    @MethodAnnotation()
    protected void copyFields(RecordRef copyFrom) {
        this.record = copyFrom.record;

    }

    @Override
    @MethodAnnotation()
    public Bean deepCopy() {
        // The marker argument is ignored; passing null only selects the copy constructor.
        return new RecordRef(this, null);
    }

    @Override
    @MethodAnnotation()
    public boolean deepEquals(Bean obj) {
        RecordRef other = (RecordRef) obj;
        if (this.record != other.record) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation()
    public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
        RecordRef other = (RecordRef) obj;
        if (this.record != other.record) {
            return false;
        }

        return true;
    }

    @Override
    @MethodAnnotation()
    public int hashCode() {
        int h = 1;

        // Example: record 5 gives 31 * 1 + 5 = 36.
        h = 31 * h + record;

        return h ;
    }


}
