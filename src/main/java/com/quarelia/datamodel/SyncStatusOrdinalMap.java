/*
 * Table from each SyncStatus ordinal to a fixed case number from 1 to 9. Statuses not listed keep
 * 0.
 */
package com.quarelia.datamodel;

import com.quarelia.SyncStatus;

/*synthetic*/ class SyncStatusOrdinalMap {

	/*synthetic*/ static final int[] ordinalMap =  new int[SyncStatus.values().length];

	static {
		// Each assignment is guarded on its own. A constant missing from the enum at run time
		// leaves only its slot at 0, and class loading still succeeds.
		try {
			ordinalMap[ SyncStatus.CANNOT_CONNECT_TO_ORIGIN.ordinal() - 0 ] = 1;
		} catch (NoSuchFieldError nosuchfielderror) { }
		try {
			ordinalMap[ SyncStatus.ALREADY_IN_SYNC.ordinal() - 0 ] = 2;
		} catch (NoSuchFieldError nosuchfielderror1) { }
		try {
			ordinalMap[ SyncStatus.LOCAL_WORKFLOW_RUNNING.ordinal() - 0 ] = 3;
		} catch (NoSuchFieldError nosuchfielderror2) { }
		try {
			ordinalMap[ SyncStatus.NO_ORIGIN_FOR_PROJECT.ordinal() - 0 ] = 4;
		} catch (NoSuchFieldError nosuchfielderror3) { }
		try {
			ordinalMap[ SyncStatus.OVERRIDE_NEEDED.ordinal() - 0 ] = 5;
		} catch (NoSuchFieldError nosuchfielderror4) { }
		try {
			ordinalMap[ SyncStatus.REMOTE_AUTH_FAILED.ordinal() - 0 ] = 6;
		} catch (NoSuchFieldError nosuchfielderror5) { }
		try {
			ordinalMap[ SyncStatus.REMOTE_FILE_NOT_FOUND.ordinal() - 0 ] = 7;
		} catch (NoSuchFieldError nosuchfielderror6) { }
		try {
			ordinalMap[ SyncStatus.REMOTE_PUSH_FORBIDDEN.ordinal() - 0 ] = 8;
		} catch (NoSuchFieldError nosuchfielderror7) { }
		try {
			ordinalMap[ SyncStatus.UNKNOWN.ordinal() - 0 ] = 9;
		} catch (NoSuchFieldError nosuchfielderror8) { }
	}

}
