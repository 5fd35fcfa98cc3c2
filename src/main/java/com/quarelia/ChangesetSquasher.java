package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

public class ChangesetSquasher {
	private static final String[] messages;
	static {
		int count = 0;
		final String[] table = new String[19];
		String encoded = "";
		int encodedLength = encoded.length();
		char blockSize = 0x14;
		int pos = -1;

		if (encoded.length() > 0) loop: while (true) {
			int state = 0x45;
			pos++;
			String block = encoded.substring(pos, pos + blockSize);
			int mode = -1;

			while (true) {
				final char[] chars = block.toCharArray();
				final int n = chars.length;
				int k = 0;

				// At least the first character is always decoded
				do {
					final int blend =
						switch (k % 0x7) {
							case 0:
								yield 0x03;

							case 0x01:
								yield 0x36;

							case 0x02:
								yield 0x46;

							case 0x03:
								yield 0x0f;

							case 0x04:
								yield 0x77;

							case 0x05:
								yield 0x32;

							default:
								yield 0x59;
						};

					chars[k] = (char) (chars[k] ^ (state ^ blend));
					k++;
				} while (k < n);

				final String value = new String(chars).intern();

				switch (mode) {
					case 0x00: {
						table[count++] = value;
						pos += blockSize;

						if (pos >= encodedLength) {
							break loop;
						}

						blockSize = encoded.charAt(pos);
						break;
					}
					default: {
						table[count++] = value;
						pos += blockSize;

						if (pos < encodedLength) {
							blockSize = encoded.charAt(pos);
							continue loop;
						}

						encoded = "";
						encodedLength = encoded.length();
						blockSize = 0x12;
						pos = -1;
						break;
					}
				}

				state = 0x44;
				pos++;
				block = encoded.substring(pos, pos + blockSize);
				mode = 0x00;
			}
		}

		messages = table;
	}

	public static int squashChangesets(final ChangesetContext context, final List<ServerStateRevision> srevisions, final int rangeStart, final int rangeEnd, final String repoId, final boolean squashSingleChanges) {
		if (!squashSingleChanges || !DebugFlags3.isEnabled() || hasMultipleChanges(srevisions)) {
			return squashRange(context, srevisions, rangeStart, rangeEnd, repoId, squashSingleChanges);
		}

		// Backup revisions so we can compare the squashed results to the unsquashed ones
		final List<ServerStateRevision> backupSrevisions = BeanUtils3.deepCopy(new ArrayList<>(srevisions));

		// Squash the entire range, like a developer would
		final Changeset oldChangeset = context.formatter.merge(srevisions.stream().map(p -> p.serverChangeset).collect(Collectors.toList()));
		final int squashedCount = squashRange(context, srevisions, rangeStart, rangeEnd, repoId, squashSingleChanges);
		final Changeset uberSquashed = context.formatter.merge(srevisions.stream().map(p -> p.serverChangeset).collect(Collectors.toList()));

		// Bail if there is no problem
		if (oldChangeset.equals(uberSquashed)) {
			return squashedCount;
		}

		// Looks like we have a problem, or at least we'd like to know more about it
		System.err.println(messages[0xb]);
		BeanUtils3.reportDifferences(oldChangeset, uberSquashed, messages[0xc], messages[0xa]);

		// Try squashing every possible sub-interval to locate the problem
		System.err.println(messages[0] + rangeStart + messages[0x8] + rangeEnd);

		done:
		for (int i = 2; i <= rangeEnd - rangeStart + 1; i++) {
			for (int start = rangeStart; start + i - 1 <= rangeEnd; start++) {
				final int end = start + i - 1;
				System.err.println(messages[0x11] + start + messages[2] + end + messages[0xd]);
				final boolean keepGoing = verifySquash(context, backupSrevisions, start, end, repoId, squashSingleChanges);
				if (!keepGoing) {
					break done;
				}
			}
		}

		ErrorReporter2.report((Object) messages[6]);

		return squashedCount;
	}

	static boolean hasMultipleChanges(final List<ServerStateRevision> srevisions) {
		return srevisions.stream()
			.flatMap(p -> p.serverChangeset.changes.stream()).map(p -> p.getKey())
			.distinct().count() > 1;
	}

	private static boolean verifySquash(final ChangesetContext context, final List<ServerStateRevision> srevisions, final int start, final int end, final String repoId, final boolean squashSingleChanges) {
		// Squash the given range on a copy of the revisions
		final List<ServerStateRevision> backupSrevisions = BeanUtils3.deepCopy(new ArrayList<>(srevisions));
		final Changeset oldChangeset = context.formatter.merge(backupSrevisions.stream().map(p -> p.serverChangeset).collect(Collectors.toList()));
		squashRange(context, backupSrevisions, start, end, repoId, squashSingleChanges);
		final Changeset uberSquashed = context.formatter.merge(backupSrevisions.stream().map(p -> p.serverChangeset).collect(Collectors.toList()));

		// Bail if there is no problem
		if (oldChangeset.equals(uberSquashed)) {
			return true;
		}

		System.err.println(messages[0xe]);

		System.err.println(messages[0x5]);
		oldChangeset.dump();

		System.err.println(messages[0x1]);
		uberSquashed.dump();

		BeanUtils3.reportDifferences(oldChangeset, uberSquashed, messages[0x12], messages[0x10]);

		return false;
	}

	/**
	 * <p>The ServerStateRevisions in the given range are squashed together into the last one of the range,
	 * which receives the merged changes.<br/>
	 * If the merged changes cancel each other out, the reverted ServerStateRevisions are dropped instead.</p>
	 *
	 * @param srevisions The list of ServerStateRevisions which will be mutated
	 * @param start   The index at the start of the part of the list that is to be squashed
	 * @param end   The index at the end of the part of the list that is to be squashed
	 * @return The number of ServerStateRevisions removed from the list
	 */
	private static int squashRange(final ChangesetContext context, final List<ServerStateRevision> srevisions, final int start, final int end, final String repoId, final boolean squashSingleChanges) {
		assert start <= end;
		assert start > 0;
		if (start == end) {
			return 0;
		}

		// Last ServerStateRevision will be replaced by the new squashed one
		final ServerStateRevision lastRevision = srevisions.get(end);

		// Alterations around the tip should be left alone
		if (squashSingleChanges && lastRevision.isLive()) {
			final ServerStateRevision secondLastRevision = srevisions.get(end - 1);
			if (secondLastRevision.isLive()) {
				throw new IllegalArgumentException(messages[0x7]);
			}
		}

		// ServerStateRevisions we're squashing
		final List<ServerStateRevision> targetChangesets = srevisions.subList(start, end + 1);

		// Gather all changes
		final Changeset mergedChangeset = context.formatter.merge(targetChangesets.stream().map(p -> p.serverChangeset).collect(Collectors.toList()));

		if (mergedChangeset.changes.isEmpty()) {
			// Retry without the live revision when its alterations are precisely reverted
			if (squashSingleChanges && lastRevision.isLive()) {
				ChangesetHelper.logger.trace(repoId + messages[0x9]);
				return squashRange(context, srevisions, start, end - 1, repoId, squashSingleChanges);
			}

			// Discard non-tip changes that are precisely reverted
			final int squashedCount = targetChangesets.size();
			ChangesetHelper.logger.trace(repoId + messages[0x3] + squashedCount + messages[0xf]);

			targetChangesets.clear();

			// The ServerStateRevision before the range now becomes the tip
			if (lastRevision.isTip) {
				srevisions.get(start - 1).isTip = true;
			}

			return squashedCount;
		}

		// Accumulate individual authors as a list
		lastRevision.authors = mergeAuthors(targetChangesets);

		// Choose the most recent authoritative date
		lastRevision.date = latestDate(targetChangesets);

		// Copy the debug infos from the other ServerStateRevisions into the latest revision
		for (final ServerStateRevision currentRevision : targetChangesets) {
			if (currentRevision == lastRevision) {
				continue;
			}

			if (currentRevision.debugInfos != null) {
				for (final String debugInfo : currentRevision.debugInfos) {
					lastRevision.addDebugInfo(debugInfo);
				}
			}
		}

		// We are going to let them all be squashed into 1
		final int squashedCount = targetChangesets.size() - 1;

		// Remove all of the old squashed ServerStateRevisions
		targetChangesets.clear();

		// Add the latest one back into the list
		targetChangesets.add(lastRevision);

		// Alter the surviving latest ServerStateRevision to contain the accumulated changes
		lastRevision.serverChangeset.changes = mergedChangeset.changes;

		return squashedCount;
	}

	private static ArrayList<Identity> mergeAuthors(final List<ServerStateRevision> targetChangesets) {
		final LinkedHashSet<Identity> set = new LinkedHashSet<Identity>();

		for (final ServerStateRevision currentRevision : targetChangesets) {
			set.addAll(currentRevision.authors);
		}

		if (!ChangesetHelper.allOriginatedLocally(set)) {
			return SystemIdentity.flattenIdentities(set);
		}

		if (set.size() > 1) {
			final SystemIdentity id = new SystemIdentity();
			id.internal = set.stream().allMatch(p -> ((SystemIdentity) p).internal);
			id.actor = set.stream().map(p -> ((SystemIdentity) p).actor).distinct().collect(Collectors.joining(messages[0x4]));
			id.originatingIdentities = SystemIdentity.flattenIdentities(set);
			return new ArrayList<>(Arrays.asList(id));
		}

		assert set.size() == 1;
		return new ArrayList<>(set);
	}

	private static long latestDate(final List<ServerStateRevision> targetChangesets) {
		assert targetChangesets.size() > 0;

		// Choose the most recent authoritative date
		for (int i = targetChangesets.size() - 1; i >= 0; i--) {
			final ServerStateRevision currentRevision = targetChangesets.get(i);
			if (!ChangesetHelper.isOriginatedLocally(currentRevision)) {
				return currentRevision.date;
			}
		}

		// Just pick the last date
		return targetChangesets.get(targetChangesets.size() - 1).date;
	}
}
