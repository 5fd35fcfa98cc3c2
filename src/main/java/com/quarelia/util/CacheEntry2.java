/*
 * Bean record for a cache entry: the application instance it belongs to, how many bytes it holds
 * and when it was last accessed. It supplies field-wise equality, hashing and copying. The
 * two-argument constructor and touch both set the access time from the current clock, and touch
 * refreshes it on each call. Copies rebuild the id and carry both longs over unchanged.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;

/**
 * Record for a cache entry.
 */
public class CacheEntry2 extends Bean<CacheEntry2> {

    /** 
     * The application instance id to which this cache entry relates.
     */
    public AppInstanceId id;

    /** Timestamp for last access to this entry. */
    public long lastAccessTime;

    /** Length of data in the cache entry */
    public long dataLength;

    public CacheEntry2() {
    }

    /**
     * dataLength is stored as given with no range check, so zero or negative lengths are accepted.
     */
    public CacheEntry2( AppInstanceId id, long dataLength) {
        this.id = id;
        this.dataLength = dataLength;
        touch();
    }

    /**
     * Uses wall-clock milliseconds, so two touches within the same millisecond leave the same
     * value.
     */
    public void touch() {
    	lastAccessTime = System.currentTimeMillis();
    }

    @Override
    @BeanGenerated
    public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
        // Because lastAccessTime takes part in equality, two entries with the same id and length
        // differ once either is touched at a different millisecond.
        CacheEntry2 other = (CacheEntry2) obj;
        if (id != other.id && (id == null || other.id == null || !BeanCompare.equalsNested(id, other.id, filterForNested))) {
            return false;
        }
        if (lastAccessTime != other.lastAccessTime) {
            return false;
        }
        if (dataLength != other.dataLength) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public boolean contentEquals(Bean obj) {
        CacheEntry2 other = (CacheEntry2) obj;
        if (id != other.id && (id == null || other.id == null || !id.contentEquals((Bean) other.id))) {
            return false;
        }
        if (lastAccessTime != other.lastAccessTime) {
            return false;
        }
        if (dataLength != other.dataLength) {
            return false;
        }
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // Each long is folded to an int by XOR of its high and low 32 bits; for example, a
        // dataLength of 1L<<32 contributes 1.
        return ((1 * 31 + (id == null ? 0 : id.hashCode())) * 31 + (int) (lastAccessTime ^ lastAccessTime >>> 32)) * 31
                + (int) (dataLength ^ dataLength >>> 32);
    }

    public CacheEntry2(CacheEntry2 copyFrom, CopyMarker marker) {
        // The id is copied through its copy constructor rather than shared, and the marker is
        // ignored.
        id = copyFrom.id == null ? null : new AppInstanceId(copyFrom.id, null);
        lastAccessTime = copyFrom.lastAccessTime;
        dataLength = copyFrom.dataLength;
    }

    @BeanGenerated
    protected void assignFrom(CacheEntry2 copyFrom) {
        // Overwrites this entry's fields in place, copying them the same way as the copy
        // constructor.
        id = copyFrom.id == null ? null : new AppInstanceId(copyFrom.id, null);
        lastAccessTime = copyFrom.lastAccessTime;
        dataLength = copyFrom.dataLength;
    }

    @Override
    @BeanGenerated
    public Bean copyBean() {
        return new CacheEntry2(this, null);
    }
}
