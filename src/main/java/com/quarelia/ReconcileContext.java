package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * What one reconciling of a project's changesets works with (ChangesetReconciler, HistoryUpdater): a
 * {@link ChangesetContext} of the applier whose changes are reconciled, whether the changesets are held to the strict
 * invariants (and every archived change is archived, not only the tip), the resources that the changes are applied
 * to, and whether the reconciling is traced.
 */
public class ReconcileContext<FM> extends ChangesetContext<FM> {

	private static int[] flags;

	public ReconcileContext(ChangesetApplier<FM> applier, Boolean flag, Resource resources) {
		super(applier, flag, resources);
	}

	public ReconcileContext(ChangesetApplier<FM> applier, Boolean flag, Resource resources, boolean strict) {
		super(applier, flag, resources, strict);
	}

	/** The state shared by the guards of the reconciler's loops; null where they run in full. */
	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		ReconcileContext.flags = flags;
	}
}
