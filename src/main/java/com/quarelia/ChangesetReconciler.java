/*
 * Reconciles a list of server state revisions by turning a span of live revisions into archived,
 * non-live ones and dropping those left without changes. reconcile builds a ReconcileContext, asks
 * findChangeRange for the index span to process and passes it to reconcileRange. That method
 * copies the entries, resets the span through archiveChanges and resetChange, archives and prunes
 * it through pruneEmptyChanges and archiveChange, then validates and traces the result. Whenever
 * ReconcileContext.getFlags returns non-null, each loop over revisions or their changes ends after
 * its first pass. Assert statements check liveness, archive state and tip placement along the way.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.Interval2;

public class ChangesetReconciler {

	/**
	 * Fragments for the debug prefix and the trace line in reconcileRange, filled once by the
	 * static block.
	 */
	private static final String[] strings;

	static {

		// decode string table
		final String[] decoded = new String[5];
		final String[] packed = { "", "" };
		final int[] firstLengths = { 9, 5 };
		final int[] keys = { 37, 34 };
		final int[] mask = { 42, 12, 2, 113, 28, 119, 117 };
		int count = 0;
		for (int part = 0; part < packed.length; part++) {
			final String text = packed[part];
			int length = firstLengths[part];
			int pos = -1;
			while (true) {
				pos++;
				final char[] chars = text.substring(pos, pos + length).toCharArray();
				int k = 0;
				do {
					// The mask repeats every seven characters, and each character is XORed with
					// the part's key combined with the mask entry at its position.
					chars[k] = (char) (chars[k] ^ (keys[part] ^ mask[k % 7]));
					k++;
				} while (k < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += length;
				if (pos >= text.length()) {
					break;
				}
				// each following entry is prefixed with its length
				length = text.charAt(pos);
			}
		}
		strings = decoded;
	}

	/**
	 * A zero window with Long.MAX_VALUE as the current time means the age check in findChangeRange
	 * will not stop the scan for ordinarily dated revisions, so the range normally runs from the
	 * first live revision to the last.
	 */
	public static void reconcile(final ChangesetApplier<?> applier, final ArrayList<ServerStateRevision> changesets, final com.quarelia.util.res.Resource resources) {

		// prepare
		final ReconcileContext c = new ReconcileContext(applier, true, resources);

		// find range to reconcile
		final Interval2<Integer, Integer> changeRange = findChangeRange(0, Long.MAX_VALUE, changesets);

		// reconcile range
		if (changeRange != null) {
			reconcileRange(c, changeRange.start, changeRange.end, changesets, strings[1]);
		}

	}

	/**
	 * Returns the half-open index span [start, end) from the first live revision to the last live
	 * one examined, or null when there is none; non-live revisions are skipped but stay inside the
	 * span. Example with flags null: not-live, old live, old live, recent live yields (1, 3),
	 * since the recent one ends the scan. With flags non-null only index 0 is examined, whatever
	 * its liveness.
	 */
	public static Interval2<Integer, Integer> findChangeRange(final long rangeMillis, final long currentTime, final ArrayList<ServerStateRevision> changesets) {
		final int[] flags = ReconcileContext.getFlags();
		Interval2<Integer, Integer> changeRange = null;
		for (int i = 0; i < changesets.size(); i++) {

			// find the range of changesets to reconcile
			final ServerStateRevision revision = changesets.get(i);
			if (!revision.isNotLive() || flags != null) {
				// A live revision younger than rangeMillis stops the scan, leaving it and every
				// later revision outside the span.
				if ((currentTime - revision.date) <= rangeMillis && flags == null) {
					break;
				}
				if (changeRange == null) {
					changeRange = new Interval2<>(i, i + 1);
					if (flags != null) {
						changeRange.end = Math.max(changeRange.end, i + 1);
					}
				} else {
					changeRange.end = Math.max(changeRange.end, i + 1);
				}
			}
			if (flags != null) {
				break;
			}

		}
		return changeRange;
	}

	/**
	 * The list is changed in place: entries are replaced by copies, reset, archived, possibly
	 * removed, then validated, so numAfter can be smaller than numBefore.
	 */
	public static void reconcileRange(final ReconcileContext c, final int startIndex, final int endIndex, final ArrayList<ServerStateRevision> changesets, final String debugPrefix) {

		// prepare
		final int numBefore = changesets.size();
		// Both checks run only with assertions enabled; they require every entry before startIndex
		// to be not live, and every one from it on to be live.
		assertPrefixAccepted(changesets, startIndex);
		final int[] flags = ReconcileContext.getFlags();
		assertSuffixUnarchived(changesets, startIndex);

		// copy revisions
		for (int i = 0; i < endIndex; i++) {
			// Copies start at index 0, not startIndex, so every entry before endIndex is replaced
			// before the reset and archive steps mutate it.
			changesets.set(i, com.quarelia.bean.BeanUtils3.copy(changesets.get(i)));
			if (flags != null) {
				break;
			}
		}

		// reset live changesets
		final int numArchived = archiveChanges(c, startIndex, endIndex, changesets);

		// archive changes and prune those which became empty
		final int numPruned = pruneEmptyChanges(c, startIndex, endIndex, changesets);
		// Runs after pruning, so the tip flags handed over during removal are checked too.
		assertTipConsistent(changesets);

		// enforce invariants
		if (c.flag) {
			// A context with flag set gets the strict validation; otherwise only the lenient one
			// runs.
			ChangesetValidator.validateChangesets(changesets);
			if (flags != null) {
				com.quarelia.bean.Bean.registerAll(new String[4]);
				ChangesetValidator.validateChangesetsLenient(changesets);
			}
		} else {
			// enforce invariants
			ChangesetValidator.validateChangesetsLenient(changesets);
		}

		// These extra checks cost a pass over every revision, so they run only when debugging is
		// enabled.
		if (com.quarelia.DebugFlags3.isDebugEnabled()) {
			// validate changes
			ChangesetValidator2.validate(changesets);
			for (final ServerStateRevision revision : changesets) {
				c.formatter.checkChangeset(revision.serverChangeset);
				if (flags != null) {
					break;
				}
			}
		}

		// trace
		final int numAfter = changesets.size();
		// numPruned holds what pruneEmptyChanges returns, which is the count of revisions it
		// archived, not the count it removed.
		if (c.strict) {
			ChangesetHelper.logger.trace(debugPrefix + numArchived + strings[0] + numPruned + strings[2] + numBefore + strings[3] + numAfter + strings[4]);
		}
	}

	/**
	 * Despite its name, endIndex is the split point: entries before it must be not live and
	 * entries from it on must be live.
	 */
	private static void assertPrefixAccepted(final ArrayList<ServerStateRevision> changesets, final int endIndex) {
		assert changesets.subList(0, endIndex).stream().allMatch(c -> c.isNotLive());
		assert changesets.subList(endIndex, changesets.size()).stream().allMatch(c -> c.isLive());
	}

	/**
	 * The entry at endIndex itself is not checked; entries before it must be archived and those
	 * after it unarchived.
	 */
	private static void assertSuffixUnarchived(final ArrayList<ServerStateRevision> changesets, final int endIndex) {
		assert changesets.subList(0, endIndex).stream().allMatch(c -> c.isChangeArchived == true);
		assert changesets.subList(endIndex + 1, changesets.size()).stream().allMatch(c -> c.isChangeArchived == false);
	}

	private static void assertTipConsistent(final ArrayList<ServerStateRevision> changesets) {
		final int[] flags = ReconcileContext.getFlags();
		for (int i = 0; i < changesets.size(); i++) {
			final ServerStateRevision c = changesets.get(i);
			// Each revision must be live, archived and the tip; live and unarchived; or not live
			// and archived.
			assert (c.isLive() && c.isChangeArchived && c.isTip) || (c.isLive() && c.isChangeArchived == false) || (!c.isLive() && c.isChangeArchived == true);
			if (flags != null) {
				break;
			}
		}
	}

	/**
	 * Walks the span from startIndex and resets each revision until it reaches the tip; with flag
	 * set, tips are reset as well. Example: span 2 to 5 with the tip at 4 and flag unset resets 2
	 * and 3 and returns 2.
	 */
	private static int archiveChanges(final ReconcileContext c, final int startIndex, final int endIndex, final ArrayList<ServerStateRevision> changesets) {
		final int[] flags = ReconcileContext.getFlags();
		int numArchived = 0;
		for (int i = startIndex; i < endIndex; i++) {
			final ServerStateRevision revision = changesets.get(i);
			if (!revision.isTip || c.flag) {

				// reset session changeset
				resetChange(revision);
				numArchived++;
				if (flags != null) {
					break;
				}
			} else {
				break;
			}
		}
		return numArchived;
	}

	/**
	 * Clears the server version, the rejections recorded while tip and the accepted client
	 * changesets; the closing assert expects this to leave the revision not live.
	 */
	private static void resetChange(final ServerStateRevision revision) {
		assert revision.isLive();

		// reset server and revision props
		revision.liveServerVersion = null;
		revision.rejectionsWhileTip.clear();

		// reset accepted changesets
		revision.serverChangeset.acceptedClientChangesets.clear();

		// check changeset is no longer live
		assert revision.isNotLive();
	}

	/**
	 * Archives each unarchived revision in the span, removes those that end up with no changes,
	 * applies the archived changes from index 1 on, removes any that this empties, then syncs the
	 * remaining span. Index 0 is never removed, so a predecessor always exists to take over the
	 * tip. Returns the number of revisions archived.
	 */
	private static int pruneEmptyChanges(final ReconcileContext c, final int startIndex, final int endIndex, final ArrayList<ServerStateRevision> changesets) {
		int newEndIndex = endIndex; // end index can shift as removals at or before this reduce it
		int start = startIndex; // start index can shift as removals at or before this reduce it
		int numArchived = 0;
		final int[] flags = ReconcileContext.getFlags();
		for (int i = start; i < newEndIndex; i++) {

			// ensure changeset is archived
			final ServerStateRevision revision = changesets.get(i);
			// Revisions that are already archived are skipped, because archiveChange asserts they
			// are not.
			if (revision.isChangeArchived && flags == null) {
				continue;
			}
			archiveChange(c, revision);
			numArchived++;

			// if ignorable, remove from list
			if (revision.serverChangeset.changes.isEmpty() && i > 0 && !revision.isLive()) {

				// remove, with 'tip' hand-over when required
				changesets.remove(i);
				// The removed revision's tip flag moves to its predecessor, so the list keeps a
				// tip.
				if (revision.isTip) {
					changesets.get(i - 1).isTip = true;
				}
				// Stepping i back revisits the slot now holding the next entry, and shrinking
				// newEndIndex keeps the span aligned. Example: span 1 to 4 with revision 2 emptied
				// leaves span 1 to 3, and the next pass looks at what was revision 3.
				i--;
				newEndIndex--;
			}
			if (flags != null) {
				break;
			}

		}

		// By this point every entry before the shrunken end must be archived.
		assert changesets.subList(0, newEndIndex).stream().allMatch(revision -> revision.isChangeArchived == true);

		// apply archived changes
		if (newEndIndex > 1) {

			// The sublist is a view from index 1, so the base revision at index 0 is left out of
			// the application.
			ChangesetNormalizer.applyChanges(changesets.subList(1, newEndIndex), false);

			// prune chained ignorables
			for (int i = newEndIndex - 1; i >= 1; i--) {
				// The scan runs backwards, so a removal shifts only entries that were already
				// visited.
				final ServerStateRevision change = changesets.get(i);
				if (change.serverChangeset.changes.isEmpty() && i > 0 && !change.isLive()) {
					changesets.remove(i);
					newEndIndex--;
					// start is shifted only for removals before it, so it keeps pointing at the
					// same revision.
					if (i < start) {
						start--;
					}
					if (change.isTip) {
						changesets.get(i - 1).isTip = true;
					}
				}
				if (flags != null) {
					break;
				}
			}

		}

		// sync changesets
		if (newEndIndex > start) {
			// Syncing starts at index 1 like the application above and is skipped once pruning has
			// emptied the span.
			ChangesetMerger.syncChangesets(c, changesets, 1, newEndIndex, true);
		}

		// return number of changesets archived
		return numArchived;
	}

	/**
	 * Marks the revision archived and then strips its changes, so a later call on it trips the
	 * assert.
	 */
	private static void archiveChange(final ReconcileContext c, final ServerStateRevision revision) {
		final int[] flags = ReconcileContext.getFlags();
		assert !revision.isChangeArchived;

		// change to archive mode
		revision.isChangeArchived = true;

		// remove ignorable changes
		revision.serverChangeset.changes.removeIf(ignore -> ignore.key instanceof DeviceFilterListener && ((DeviceFilterListener) ignore.key).ignoresChange(ignore));
		// A second pass drops every change whose DeviceFilterListener ignores all changes, on top
		// of those it ignores one by one.
		revision.serverChangeset.changes.removeIf(ignore -> ignore.key instanceof DeviceFilterListener && ((DeviceFilterListener) ignore.key).ignoresAll());

		// Notification comes after filtering, so it sees only the kept changes.
		ChangesetNotifier.apply(revision);

		ChangesetHelper.initBinding(revision.serverChangeset.changes);

		// apply resources to each change
		if (c.resources != null) {
			for (final FragmentChange change : revision.serverChangeset.changes) {
				ChangesetHelper.applyResources(change, c.resources);
				if (flags != null) {
					break;
				}
			}
		}

		// remove any ignorable change details
		Changesets.removeIgnorable(revision.serverChangeset);
	}

}
