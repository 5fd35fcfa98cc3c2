package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.BeanUtils3;
import java.util.List;
import java.util.stream.Collectors;
import com.quarelia.bean.BeanUtils;
import com.quarelia.DebugFlags3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

/**
 * Rewrites lists of server state revisions in three ways. It sets change directions, turns pending
 * changes into bidirectional ones whose values come from the current object graph, and squashes
 * runs of adjacent revisions into single changesets. For squashing, syncChangesets calls
 * mergeChangesets, which walks backward, uses isMergeable to find each run and passes the run to
 * ChangesetSquasher. With verification on, the combined changeset is compared before and after
 * squashing, and the list is restored if they differ. Messages come from string tables built at
 * class load.
 */
public class ChangesetMerger {

  /**
   * Prefix of the missing-value error thrown in applyBidi; decoded once at class load.
   */
  private static final String prefix = ChangesetMerger.decode("");

  /**
   * Sets the direction on each change of each revision. When flags is non-null, only the first
   * change of the first revision is updated.
   */
  static public void applyDirection(final ArrayList<ServerStateRevision> list, final ChangeDirection direction) {
    final int[] flags = ChangesetTarget.getFlags();
    for (final ServerStateRevision rev : list) {
      for (final FragmentChange change : rev.serverChangeset.changes) {
        change.setDirectionChecked(direction);
        if (flags != null) {
          break;
        }
      }
      if (flags != null) {
        return;
      }
    }
  }

  /**
   * Walks the revisions from newest to oldest (the first one is skipped),
   * marks every pending change as BIDI and applies the reverse changeset to
   * a clone of fm.
   */
  static public <FM> void applyBidi(final ChangesetTarget<FM> target, FM fm, final ArrayList<ServerStateRevision> list) {
    final int[] flags = ChangesetTarget.getFlags();
    boolean clonedAlready = false;
    // Runs from the last index down to 1, so index 0 is never visited.
    for (int i = list.size() - 1; i > 0; i--) {
      final ServerStateRevision rev = list.get(i);
      // A revision with no changes is skipped entirely, including the clone and the reverse apply.
      if (!rev.serverChangeset.changes.isEmpty()) {
        for (final FragmentChange change : rev.serverChangeset.changes) {
          // A BIDI change is left as is and a FORWARDS change is an illegal state, so only changes
          // with another direction are converted.
          if (change.getDirection() == ChangeDirection.BIDI) {
            continue;
          }
          if (change.getDirection() == ChangeDirection.FORWARDS) {
            throw new IllegalStateException();
          }
          // Added or edited items take their value from the current object graph
          if (change.type != ChangeType.REMOVE) {
            // Reads the value at the change key from fm. A missing value throws
            // IllegalStateException with the prefix and the key.
            final Fragment oldV = target.formatter.adapter.createHandle(fm, change.key);
            if (oldV == null) {
              throw new IllegalStateException(ChangesetMerger.prefix + change.key);
            }
            change.newValue = oldV.value;
          }
          change.setDirection(ChangeDirection.BIDI);
          if (flags != null) {
            break;
          }
        }
        // At index 1 the method returns once the changes are converted, without cloning or
        // reversing, because no later iteration would read fm.
        if (i <= 1) {
          return;
        }
        // fm is cloned only once, before the first reverse apply, so reverse changesets go to the
        // clone rather than to the object passed in. Later iterations reuse the same clone.
        if (!clonedAlready) {
          fm = BeanUtils3.cloneBean(fm);
          clonedAlready = true;
        }
        // Undoing this revision moves fm back to its state before it, so the next, older revision
        // reads its values from that state.
        final Changeset finalReverseChangeset = target.formatter.reverseChangeset(rev.serverChangeset);
        target.formatter.apply(finalReverseChangeset, fm);
      }
      if (flags != null) {
        break;
      }
    }
  }

  // Decodes the stored message prefix.
  private static String decode(final String text) {
    final char[] chars = text.toCharArray();
    int index = 0;
    do {
      final int mask;
      switch (index % 7) {
      case 0:
        mask = 62;
        break;
      case 1:
        mask = 71;
        break;
      case 2:
        mask = 119;
        break;
      case 3:
        mask = 127;
        break;
      case 4:
        mask = 69;
        break;
      case 5:
        mask = 22;
        break;
      default:
        mask = 17;
        break;
      }
      chars[index] = (char) (chars[index] ^ (15 ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

    
    public ChangesetMerger() {
    }

    /**
     * Squashes revisions in the given range. Verification runs only when merging all, the verify
     * debug flag is on and ChangesetSquasher reports no multiple changes.
     */
    public static void syncChangesets(ChangesetContext ctx, List<ServerStateRevision> revisions, int startIndex, int endIndex, boolean isMergeAll) {
        
        boolean check = isMergeAll && DebugFlags3.isVerifyEnabled() && !ChangesetSquasher.hasMultipleChanges(revisions);
        if (check) {
            // keep a copy so the merge can be undone if it changes the combined changeset
            ArrayList<ServerStateRevision> originalRevisions = BeanUtils.copyList(new ArrayList<>(revisions));
            // Combines the changesets of the copied revisions into one, for comparison after
            // squashing.
            Changeset sumBefore = ctx.formatter.merge((List) originalRevisions.stream().map(rev -> rev.serverChangeset).collect(Collectors.toList()));
            int nSquashed = mergeChangesets(ctx, revisions, startIndex, endIndex, isMergeAll);
            if (nSquashed > 0 && ctx.strict) {
            }
            Changeset sumAfter = ctx.formatter.merge(revisions.stream().map(rev -> rev.serverChangeset).collect(Collectors.toList()));
            // If squashing changed the combined changeset, the method logs the difference, reports
            // an error and replaces the list's contents with the copy taken before squashing.
            if (!sumBefore.equals(sumAfter)) {
                System.err.println(strings[0]);
                BeanUtils.logDifference(sumBefore, sumAfter, strings[3], strings[1]);
                ErrorReporter2.reportError((Object)strings[2]);
                revisions.clear();
                revisions.addAll(originalRevisions);
                System.err.println(strings[5]);
            }
        } else {
            revisions.size();
            int nSquashed2 = mergeChangesets(ctx, revisions, startIndex, endIndex, isMergeAll);
            if (nSquashed2 > 0 && ctx.strict) {
            }
        }
    }

    /**
     * Merge runs of mergeable changesets into single changesets, working back from the end.
     * The first revision is never touched.
     * A locally originated changeset always joins the one before it, whatever its date.
     * 
     * @param ctx
     * @param revisions
     * @param startIndex earlier revisions are left alone
     * @param endIndex   one past the last revision to consider
     */
    private static int mergeChangesets(ChangesetContext ctx, List<ServerStateRevision> revisions, int startIndex, int endIndex, boolean isMergeAll) {
        int[] flags = ChangesetContext.getCachedIds();
        int nSquashed = 0;
        // Indices 0 and 1 are never squash targets, because any startIndex below 2 becomes 2.
        // Example: startIndex 0 and endIndex 5 give targets 4 down to 2.
        int firstIndexToSquash = startIndex < 2 ? 2 : startIndex;
        // Returns 0 when no index in the range reaches the first target.
        if (endIndex <= firstIndexToSquash) {
            return 0;
        }
        int lastIndexToSquash = endIndex - 1;
        long now = System.currentTimeMillis();
        int i = lastIndexToSquash;
        while (i >= firstIndexToSquash) {
            ServerStateRevision rev2 = revisions.get(i);
            // When merging all with assertions enabled, every revision reached must already be
            // archived.
            if (!assertionsDisabled && !rev2.isChangeArchived && isMergeAll) {
                throw new AssertionError();
            }
            int firstMerge = i;
            // Extends the run backward while the previous revision is mergeable. firstMerge stops
            // at 1, so revision 1 can join a run but revision 0 cannot. Example: if 3 and 4 are
            // mergeable but 2 and 3 are not, i = 4 gives firstMerge = 3. A non-null flags array
            // limits the run to one step.
            while (firstMerge > 1 && isMergeable(revisions.get(firstMerge - 1), revisions.get(firstMerge), now)) {
                --firstMerge;
                if (flags != null) {
                    break;
                }
            }
            // A revision with no mergeable predecessor is left alone, and the walk moves one index
            // down.
            if (firstMerge == i) {
                --i;
                if (flags == null) {
                    continue;
                }
            }
            nSquashed += ChangesetSquasher.squashChangesets(ctx, revisions, firstMerge, i, strings[4], isMergeAll);
            // The walk continues just below the run, so no revision is squashed twice in one pass;
            // in the example above, i becomes 2.
            i = firstMerge - 1;
            // A non-null flags array ends the walk after the first squash.
            if (flags != null) {
                return nSquashed;
            }
        }
        return nSquashed;
    }

    /**
     * rev2 may join rev1 in any of three cases: rev2 was made locally; both dates format to the
     * same relative-date text at the same instant; or rev1 is discardable and was not made
     * locally.
     */
    private static boolean isMergeable(ServerStateRevision rev1, ServerStateRevision rev2, long now) {
        if (ChangesetHelper.isOriginatedLocally(rev2)) {
            return true;
        }
        RelativeDateFormatter dateFormatter = CategoryItemOptions.relativeDateFormatter;
        if (ValueUtils.equalObjects(dateFormatter.format(now, rev1.date), dateFormatter.format(now, rev2.date))) {
            return true;
        }
        if (ChangesetHelper.isDiscardable(rev1) && !ChangesetHelper.isOriginatedLocally(rev1)) {
            return true;
        }
        return false;
    }

    private static final String[] strings;
    private static final boolean debugEnabled = false;
    /**
     * True when assertions are disabled for this class; read by the archived-revision check in
     * mergeChangesets.
     */
    static final boolean assertionsDisabled;

    static {
        // Builds six messages from two cipher blocks. Each chunk is XORed with the current key and
        // a mask that cycles over seven positions. The first chunk length is '-', and each later
        // length is the character after the previous chunk. The second block starts with length 17
        // and key 24.
        String[] s = new String[6];
        int count = 0;
        String cipher = "";
        int padding = "".length();
        char pad = '-';
        int pos = -1;
        int key = 77;
        boolean secondPart = false;
        if (cipher.length() > 0) while (true) {
            char[] chunk = cipher.substring(++pos, pos + pad).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 51;
                        break;
                    }
                    case 1: {
                        mask = 77;
                        break;
                    }
                    case 2: {
                        mask = 71;
                        break;
                    }
                    case 3: {
                        mask = 32;
                        break;
                    }
                    case 4: {
                        mask = 43;
                        break;
                    }
                    case 5: {
                        mask = 38;
                        break;
                    }
                    default: {
                        mask = 65;
                        break;
                    }
                }
                chunk[index] = (char)(chunk[index] ^ (key ^ mask));
                index++;
            } while (index < chunk.length);
            s[count++] = new String(chunk).intern();
            if ((pos += pad) < padding) {
                pad = cipher.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            cipher = "";
            padding = "".length();
            pad = '\u0011';
            pos = -1;
            key = 24;
        }
        strings = s;
        assertionsDisabled = !ChangesetMerger.class.desiredAssertionStatus();
    }
}
