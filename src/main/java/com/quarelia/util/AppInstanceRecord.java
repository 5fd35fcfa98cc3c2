/*
 * Bean record that ties an application instance id to the time it was created and the uuid of the
 * current identity. It supplies field-by-field equality, hashing and copying. Constructing with an
 * id stamps the current time and fetches the uuid. The no-argument constructor leaves every field
 * null or zero. Copies rebuild the id and clone the uuid array, so each copy owns its own array.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;

import java.util.Arrays;

public class AppInstanceRecord extends Bean<AppInstanceRecord> {

    public AppInstanceId id;

    public long timestamp;

    public byte[] appInstanceUuid;

    public AppInstanceRecord() {}

    /**
     * Stamps the record with the current wall-clock time in milliseconds and the uuid reported by
     * the current identity provider.
     */
    public AppInstanceRecord( AppInstanceId id) {
        this.id = id;
        this.timestamp = System.currentTimeMillis();
        this.appInstanceUuid = IdentityProvider.current().getUuid();
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // The cast assumes another AppInstanceRecord and throws ClassCastException for any other
        // bean. A field matches when both sides hold the same reference, including both null. If
        // only one side is null, the records differ. Otherwise the comparison is delegated along
        // with the nested filter.
        AppInstanceRecord other = (AppInstanceRecord) obj;
        if (id != other.id && (id == null || other.id == null || !BeanCompare.equalsNested(id, other.id, filterForNested))) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        if (appInstanceUuid != other.appInstanceUuid && (appInstanceUuid == null || other.appInstanceUuid == null
                || !BeanCompare.equalsNested(appInstanceUuid, other.appInstanceUuid, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean contentEquals(Bean obj) {
        // Unlike equalsFiltered, the id is compared by its own contentEquals with no filter, and
        // the uuid arrays are compared element by element.
        AppInstanceRecord other = (AppInstanceRecord) obj;
        if (id != other.id && (id == null || other.id == null || !id.contentEquals((Bean) other.id))) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        if (appInstanceUuid != other.appInstanceUuid && (appInstanceUuid == null || other.appInstanceUuid == null
                || !BeanCompare.arraysEqual(appInstanceUuid, other.appInstanceUuid))) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Uses the usual 31-multiplier combination. The long timestamp is folded to an int by XOR
        // of its high and low halves. Arrays.hashCode hashes the uuid by content, or gives 0 when
        // it is null, in line with how contentEquals compares it.
        return ((1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (int) (timestamp ^ timestamp >>> 32)) * 31
                + Arrays.hashCode(appInstanceUuid);
    }

    /**
     * Makes a deep copy: the id goes through its copy constructor and the uuid array is cloned, so
     * changing the copy's array leaves the source untouched. The marker argument is never read.
     */
    public AppInstanceRecord(AppInstanceRecord copyFrom, CopyMarker marker) {
        id = copyFrom.id == null ? null : new AppInstanceId(copyFrom.id, null);
        timestamp = copyFrom.timestamp;
        appInstanceUuid = copyFrom.appInstanceUuid == null ? null : copyFrom.appInstanceUuid.clone();
    }

    @BeanGenerated
    protected void assignFrom(AppInstanceRecord copyFrom) {
        // Does the same copying as the copy constructor, but overwrites the fields of this
        // existing instance in place.
        id = copyFrom.id == null ? null : new AppInstanceId(copyFrom.id, null);
        timestamp = copyFrom.timestamp;
        appInstanceUuid = copyFrom.appInstanceUuid == null ? null : copyFrom.appInstanceUuid.clone();
    }

    @Override
    @BeanGenerated
    public Bean copyBean() {
        // Passes null because the copy constructor ignores its marker.
        return new AppInstanceRecord(this, null);
    }
}
