package com.quarelia;

/**
 * Helpers for {@link Changeset}s.
 */
public final class Changesets {

	private Changesets() {
	}

	/**
	 * Drops the changes of the changeset that change nothing: the updates whose old and new values are equal
	 * ({@link FragmentChange#isUnchanged()}), as ChangesetNormalizer drops them.
	 */
	public static void removeIgnorable(Changeset changeset) {
		if (changeset == null || changeset.changes == null) {
			return;
		}
		changeset.changes.removeIf(change -> change.isUnchanged());
	}
}
