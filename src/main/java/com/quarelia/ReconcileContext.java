package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * What one reconciling of a project's changesets works with (ChangesetReconciler): the applier whose changes are
 * reconciled, whether the changesets are held to the strict invariants (and every archived change is archived, not
 * only the tip), and the resources that the changes are applied to.
 */
public class ReconcileContext {

	private static int[] flags;

	final ChangesetApplier<?> applier;

	/** Whether the strict invariants are enforced. */
	final boolean flag;

	/** The resources that each archived change is applied to; null for none. */
	final Resource resources;

	public ReconcileContext(ChangesetApplier<?> applier, boolean flag, Resource resources) {
		this.applier = applier;
		this.flag = flag;
		this.resources = resources;
	}

	/** The state shared by the guards of the reconciler's loops; null where they run in full. */
	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		ReconcileContext.flags = flags;
	}
}
