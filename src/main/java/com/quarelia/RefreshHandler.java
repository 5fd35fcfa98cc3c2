/*
 * Accepts any panel but only acts when the panel document's publish settings equal those taken at
 * construction and the refresh type is not 3. Handling releases the renderer's suspends. For
 * refresh type 1 it shows a prompt; otherwise it checks that the session is editable and shows a
 * message. The finally block restores the suspends on every path. Its texts come from a string
 * table decoded once in the static initializer.
 */
package com.quarelia;

import com.quarelia.pub.EditorFactory;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class RefreshHandler implements Handler2 {

  @Override
  public boolean accepts(WorkspacePanel panel) {
    return true;
  }

  @Override
  public void reset() {
  }

  @Override
  public ValueBase2 getSource() {
    return MatchAllFilter.MATCH_ALL;
  }

  @Override
  public boolean canHandle(WorkspacePanel panel) {
    PublishOptions opts = PublishSettingsManager.findSettings(panel.getDocument());
    if (!ValueUtils.equalObjects(settings, opts)) {
      return false;
    }
    if (settings.refreshType == 3) {
      return false;
    }
    return true;
  }

  @Override
  public void handle(WorkspacePanel panel) {
    String[] flags = RuntimeFlags.getFlags();
    // Calling handle for a panel that canHandle rejects throws IllegalStateException before any
    // suspends are released.
    if (!canHandle(panel)) {
      throw new IllegalStateException();
    }
    final EditorFactory session = panel.getSession();
    BindingSink renderer = panel.getRenderer();
    // The count of released suspends is kept so the finally block can reacquire exactly that many,
    // even when a dialog throws or returns early.
    int suspendCount = renderer.releaseAllSuspends();
    try {

      if (settings.refreshType == 1) {
        try {
          com.quarelia.pub.Dialogs.showPrompt(panel, session,
              Messages.get(strings[1]) + strings[4], Messages.get(strings[5]), Messages.get(strings[3]), true);
          return;
        } catch (ContextException x) {
          ErrorInfo.show(panel, Messages.get(strings[7]), x);
          return;
        } catch (LocalizedException2 x) {
          ErrorInfo.show(panel, Messages.get(strings[6]), x);
          if (flags != null) {
            return;
          }
        }
      }

      if (!session.isEditable()) throw new CodedException(strings[2]);

      com.quarelia.pub.Dialogs.showMessage(panel, session, Messages.get(strings[0]) + strings[8]);
    } finally {
      renderer.reacquireSuspends(suspendCount);
    }
  }

  public RefreshHandler(PublishOptions options) {
    this.settings = options.copy();
  }

  private final PublishOptions settings;

  private static final String strings[];

  // Decodes the packed string table: two packed sources of length-prefixed segments.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = 46;
    int seed = 120;
    boolean secondPart = false;
    int pos = -1;
    // Segments are read in turn: the first length is given, and each later length is the character
    // just after the previous segment. When the first source runs out, the loop restarts once on
    // the second source with a new length and seed.
    if (packedLength > 0) while (true) {
      pos++;
      decoded[count++] = decode(packed.substring(pos, pos + segmentLength), seed);
      pos += segmentLength;
      if (pos < packedLength) {
        segmentLength = packed.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = 28;
      seed = 125;
      secondPart = true;
      pos = -1;
    }
    strings = decoded;
  }

  private static String decode(String segment, int seed) {
    char[] chars = segment.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
      case 0:
        key = 109;
        break;
      case 1:
        key = 3;
        break;
      case 2:
        key = 81;
        break;
      case 3:
        key = 22;
        break;
      case 4:
        key = 6;
        break;
      case 5:
        key = 39;
        break;
      default:
        key = 52;
        break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ key));
    }
    return new String(chars).intern();
  }
}
