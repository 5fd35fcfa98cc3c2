/*
 * Holds the one setting of a Google Analytics connection, the property id, and gives it value
 * equality, hashing and copying. Equality and the hash rest on propertyID alone, and both copy
 * paths assign just that field, so a copy equals its source.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Where a Google Analytics block ({@link GoogleAnalyticsOptions2}) reads its data: the property whose reports and
 * metadata it fetches.
 */
public class GoogleAnalyticsConnectionOptions extends ReflectiveBean {

    public String propertyID;

    public GoogleAnalyticsConnectionOptions() {}

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // With a single String field there are no nested beans, so the null policy plays no part.
        return equalsValue(obj);
    }

    @MethodAnnotation
    @Override
    public boolean equalsValue(Bean obj) {
        // obj must be of this class, or the cast throws.
        GoogleAnalyticsConnectionOptions other = (GoogleAnalyticsConnectionOptions) obj;
        // The reference test covers two null ids; otherwise the ids must be equal strings.
        return this.propertyID == other.propertyID || (this.propertyID != null && this.propertyID.equals(other.propertyID));
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Kept in step with equalsValue: a null id hashes to 31, and any other id to 31 plus its
        // string hash.
        return 1 * 31 + (this.propertyID == null ? 0 : this.propertyID.hashCode());
    }

    /**
     * The marker is not read; it only tells this copy constructor apart from the others.
     */
    public GoogleAnalyticsConnectionOptions(GoogleAnalyticsConnectionOptions copyFrom, ArgumentHolder marker) {
        this.propertyID = copyFrom.propertyID;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(GoogleAnalyticsConnectionOptions copyFrom) {
        this.propertyID = copyFrom.propertyID;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The id String is shared, which is harmless since strings are immutable.
        return new GoogleAnalyticsConnectionOptions(this, null);
    }
}
