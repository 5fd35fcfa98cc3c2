/*
 * Ties a resource key to one BlockEntry and a display label, and records blocking on the job of
 * that entry's project. Equality and hashing use only the target, so two keys for the same entry
 * with different labels compare equal. markBlocked and clearBlocked look the target up in
 * ProjectRegistry.INSTANCE and, when a project is found, pass an updater to applyUpdate that sets
 * or clears the job's blockedReason. The message text comes from the strings table, which the
 * static block fills when the class is loaded.
 */
package com.quarelia.resman;

import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.ProjectRegistry;
import com.quarelia.datamodel.JobState;

public class BlockingResourceKey extends ResourceKey
{
  /**
   * The only field read by equals and hashCode, and the item looked up in ProjectRegistry by both
   * blocking hooks.
   */
  final BlockEntry target;
  /**
   * Returned by getDisplayName and takes no part in equality.
   */
  final String label;
  private static final String[] strings;

  // Decodes the string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = 'H';
    int position = -1;
    // Reads the encoded text as a run of chunks. The first chunk's length is the value of the
    // initial chunkLength character. After each chunk, the character at the new position gives the
    // next length, and position++ at the top of the loop steps past it.
    if (encodedLength == 0) strings = decoded; else outer: while (true) {
      position++;
      char[] chunk = encoded.substring(position, position + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int index = 0;
      int limit = chunkSize;
      char[] chars = chunk;
      int key = 15;
      int state;
      // A chunk of at most one character starts in state 0. A longer one starts in state 1, which
      // finds index 0 below the limit and switches to state 0, so both reach the same
      // per-character step.
      if (chunkSize <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int keyValue = key;
          char[] buffer = chars;
          int charIndex = index;
          while (true) {
            char[] dest = buffer;
            int destIndex = charIndex;
            int mask = keyValue;
            char original = buffer[charIndex];
            int salt;
            switch (index % 7) {
              case 0:
                salt = 49;
                break;
              case 1:
                salt = 113;
                break;
              case 2:
                salt = 19;
                break;
              case 3:
                salt = 49;
                break;
              case 4:
                salt = 31;
                break;
              case 5:
                salt = 121;
                break;
              default:
                salt = 80;
                break;
            }
            // Each character is XORed with key ^ salt, with the salt cycling through seven values
            // by its index in the chunk; the first character uses 15 ^ 49 = 62.
            dest[destIndex] = (char) (original ^ (mask ^ salt));
            index++;
            // key is the constant 15, so this exit is always taken, and exactly one character is
            // rewritten per pass through state 0.
            if (key != 0) {
              break;
            }
            keyValue = key;
            buffer = chars;
            charIndex = key;
          }
          state = 1;
          continue;
        }
        int currentLimit = limit;
        char[] charsCopy = chars;
        int keyCopy = key;
        limit = currentLimit;
        // When index reaches the chunk length, the chunk is interned and stored in the next slot
        // of the two-element table. Then either the next length is read or the table is published
        // to strings.
        if (currentLimit <= index) {
          String value = new String(chars).intern();
          int savedLimit = limit;
          decoded[count++] = value;
          if ((position += chunkLength) < encodedLength) {
            chunkLength = encoded.charAt(position);
            break;
          }
          strings = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }
  
  public BlockingResourceKey(BlockEntry target, String label) {
    super();
    this.target = target;
    this.label = label;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((target == null) ? 0 : target.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    BlockingResourceKey other = (BlockingResourceKey) obj;
    if (target == null) {
      if (other.target != null)
        return false;
    }
    else if (!target.equals(other.target))
      return false;
    return true;
  }

  @Override
  public String getDisplayName()
  {
    return label;
  }

  @Override
  void markBlocked(final ResourceKind reason) {
    Project project = ProjectRegistry.INSTANCE.findItem(target);
    // A target with no project in the registry is ignored without any error.
    if (project == null)
      return;
    project.applyUpdate(new ProjectModel3.Updater() {
      public void update(ProjectModel3 model) {
        // Only a RUNNING job gets a reason, built from table entry 1, then reason.displayString,
        // then table entry 0.
        if (model.workflow.jobMeta != null
            && model.workflow.jobMeta.state == JobState.RUNNING
          )
          model.workflow.jobMeta.blockedReason = strings[1] + reason.displayString + strings[0];
      }
    });
  }

  @Override
  void clearBlocked(ResourceKind reason) {
    Project project = ProjectRegistry.INSTANCE.findItem(target);
    if (project==null)
      return;
    project.applyUpdate(new ProjectModel3.Updater() {
      public void update(ProjectModel3 model) {
        // Clears the reason whatever the job state and whichever kind is passed.
        if (model.workflow.jobMeta != null)
          model.workflow.jobMeta.blockedReason = null;
      }
    });
  }
}
