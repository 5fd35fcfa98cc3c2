/*
 * Pairs a counter value from a static sequence with the UUID reported by IdentityProvider, stored
 * as a long array. create() is the only place that draws from the sequence. getValue, copy, the
 * copy constructor and assignFrom clone the array, so a copy never shares it. Equality and hashing
 * compare the counter and the array contents.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;

import java.util.Arrays;

/** Identifies an application instance by its UUID plus a sequence number which counts up. */ 
public class AppInstanceId extends Bean<AppInstanceId> {

	public long id;
	/**
	 * Filled from UniqueId.toLongs(). toString reads elements 0 and 1, so the array must be
	 * non-null and hold at least two entries.
	 */
	public long[] appInstanceUUID;
	
	public AppInstanceId() {}
	private AppInstanceId(final long _id, final UniqueId _uuid) { 
		id = _id;
		appInstanceUUID = _uuid.toLongs();
	}
	
	@Override public String toString() {		
		// Each part is printed in base 36, so an id of 100 prints as "2s".
		return Long.toString(appInstanceUUID[0],36) +"-"+ Long.toString(appInstanceUUID[1],36) +"-"+ Long.toString(id,36);
	}

	/**
	 * Starts at 1 and is shared by every instance. create() is synchronized on the class, so
	 * concurrent callers get distinct values.
	 */
	private static long nextId = 1;
	public synchronized static AppInstanceId create() {		
		return new AppInstanceId(nextId++, IdentityProvider.current());
	}

	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
		AppInstanceId other = (AppInstanceId) obj;
		if (id != other.id) {
			return false;
		}
		if (appInstanceUUID != other.appInstanceUUID && (appInstanceUUID == null || other.appInstanceUUID == null
				|| !BeanUtils3.arrayEqualsNested(appInstanceUUID, other.appInstanceUUID, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean fieldsEqual(Bean obj) {
		AppInstanceId other = (AppInstanceId) obj;
		if (id != other.id) {
			return false;
		}
		if (appInstanceUUID != other.appInstanceUUID && (appInstanceUUID == null || other.appInstanceUUID == null
				|| !BeanUtils3.arrayEquals(appInstanceUUID, other.appInstanceUUID))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its two halves, then mixes in the array's
		// content hash, which matches fieldsEqual comparing contents rather than references.
		return (1 * 31 + (int) (id ^ id >>> 32)) * 31 + Arrays.hashCode(appInstanceUUID);
	}

	/** The id as a value of its own (a copy), to hand out where the entry that holds this id is kept. */
	public AppInstanceId getValue() {
		return new AppInstanceId(this, null);
	}

	public AppInstanceId(AppInstanceId copyFrom, CopyMarker marker) {
		id = copyFrom.id;
		appInstanceUUID = copyFrom.appInstanceUUID == null ? null : copyFrom.appInstanceUUID.clone();
	}

	@GeneratedMember
	protected void assignFrom(AppInstanceId copyFrom) {
		id = copyFrom.id;
		appInstanceUUID = copyFrom.appInstanceUUID == null ? null : copyFrom.appInstanceUUID.clone();
	}

	@Override
	@GeneratedMember
	public Bean copy() {
		return new AppInstanceId(this, null);
	}
}
