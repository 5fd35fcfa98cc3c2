package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.BeanUtils3;

public class ChangesetMerger {

  private static final String prefix = ChangesetMerger.decode("");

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
    for (int i = list.size() - 1; i > 0; i--) {
      final ServerStateRevision rev = list.get(i);
      if (!rev.serverChangeset.changes.isEmpty()) {
        for (final FragmentChange change : rev.serverChangeset.changes) {
          if (change.getDirection() == ChangeDirection.BIDI) {
            continue;
          }
          if (change.getDirection() == ChangeDirection.FORWARDS) {
            throw new IllegalStateException();
          }
          // Added or edited items take their value from the current object graph
          if (change.type != ChangeType.REMOVE) {
            final Fragment oldV = target.formatter.store.lookup(fm, change.key);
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
        if (i <= 1) {
          return;
        }
        if (!clonedAlready) {
          fm = BeanUtils3.cloneBean(fm);
          clonedAlready = true;
        }
        final Changeset finalReverseChangeset = target.formatter.reverse(rev.serverChangeset);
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

}
