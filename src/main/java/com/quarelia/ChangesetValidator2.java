package com.quarelia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Validates the changes of a list of server changesets, as {@link ChangesetValidator} validates the order and
 * state of the revisions themselves: a changeset changes each key at most once.
 */
public class ChangesetValidator2 {

	private ChangesetValidator2() {
	}

	public static void validate(final ArrayList<ServerStateRevision> changesets) {
		for (final ServerStateRevision revision : changesets) {
			if (revision.serverChangeset == null || revision.serverChangeset.changes == null) {
				continue;
			}
			final Set<Object> keys = new HashSet<Object>();
			for (final FragmentChange change : revision.serverChangeset.changes) {
				if (!keys.add(change.key)) {
					throw new IllegalStateException("Changeset " + revision.uuid + " changes the key " + change.key + " twice");
				}
			}
		}
	}
}
