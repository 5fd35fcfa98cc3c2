/*
 * Four shortcuts each build a ChangeSet for a DataTable2 through a new ChangeSetBuilder, differing
 * only in two flags: the readOnly pair sets forceSync false and the cached pair sets it true,
 * while the True and False suffixes set useDefaultMode.
 */
package com.quarelia;

public final class ChangeSetFactory {

	public static ChangeSetBuilder builder() {

		return new ChangeSetBuilder();
	}

	// Convenience factory methods.
	public static ChangeSet readOnlyTrue(DataTable2 context) {

		return builder().setForceSync(false).setUseDefaultMode(true).createSession(context);
	}

	public static ChangeSet readOnlyFalse(DataTable2 context) {

		return builder().setForceSync(false).setUseDefaultMode(false).createSession(context);
	}

	public static ChangeSet cachedTrue(DataTable2 context) {

		return builder().setForceSync(true).setUseDefaultMode(true).createSession(context);
	}

	public static ChangeSet cachedFalse(DataTable2 context) {

		return builder().setForceSync(true).setUseDefaultMode(false).createSession(context);
	}
}
