/*
 * Routes launch requests: command-line and stream-driven action runs, headless or windowed server
 * start, and the server window, plus static helpers that launch the server process and pick, edit
 * and save an action file. All user-facing text comes from the messages table, which the static
 * initializer fills from two masked blobs before any method can read it. Feature guard checks gate
 * every entry except the process launcher, failing by throwing a UserException, by a dialog
 * followed by shutdown, or by a silent return.
 */
package com.quarelia.entity;

import com.quarelia.CaptionLabel;
import com.quarelia.ClosableFrame;
import com.quarelia.Dialogs;
import com.quarelia.FeatureFlags2;
import com.quarelia.FeatureGuard;
import com.quarelia.FileChooser3;
import com.quarelia.FileDialogs2;
import com.quarelia.FilteredFileChooser;
import com.quarelia.KeyValueStore;
import com.quarelia.LaunchArguments;
import com.quarelia.SuffixFileFilter;
import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.ObjectPicker;
import com.quarelia.ent.actions.Action;
import com.quarelia.ent.actions.ActionManager;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerLauncher;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.BrowserLauncher;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.GuardException;
import com.quarelia.util.HtmlText;
import com.quarelia.util.Messages;
import com.quarelia.util.Platform;
import com.quarelia.util.UserException;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class EntLaunchHandler implements LaunchHandler {
  /**
   * Holds 25 slots; the two unpack calls together must not write past index 24, or class
   * initialization fails.
   */
  private static final String[] messages = new String[25];

  static {
    // The first call fills entries from index 0 and returns the next free index, which the second
    // call takes as its start so both blobs land in consecutive slots.
    final int count = unpack("", 14, 103, 0);
    unpack("", 38, 36, count);
  }

  @Override
  public void handleExecuteAction(final String actionName) throws Exception {
    // Running a named action requires the full scheduler feature; its output and errors go to the
    // process's standard streams.
    if (!FeatureGuard.canUseFullScheduler()) {
      throw new UserException(messages[23]);
    }
    ActionManager.runAction(actionName, System.out, System.err);
  }

  @Override
  public void handleStreamAction() throws Exception {
    if (!FeatureGuard.canUseFullScheduler()) {
      throw new UserException(messages[14]);
    }
    ActionManager.runFromStream(System.in, System.out, System.err);
  }

  @Override
  public void handleServer() throws Exception {

    // Read once up front; in headless mode a null value makes the method return after setup
    // instead of continuing to the licensed-access check and UI launch.
    final String lastAction = VersionChecker.getBaseDir();

    // Headless start checks eligibility, initializes the server context and sets up resources
    // without a frame; with a base directory it falls through to the same licensed-access check as
    // windowed mode.
    if (Platform.isHeadless()) {
      if (!FeatureGuard.isEligible()) {
        throw new UserException(Messages.get(messages[0]) + messages[17]);
      }

      ServerContext.init();
      System.out.println(messages[13]);

      ResourceManager.setup((ClosableFrame) null);

      if (lastAction == null) {
        return;
      }
    }
    // Refused access is reported by dialog and platform shutdown rather than by an exception.
    if (!FeatureGuard.hasLicensedAccess()) {
      Dialogs.showInformation((Component) null, Messages.get(messages[0]) + messages[17]);
      Platform.shutdown();
      return;
    }
    System.out.println(messages[6]);

    EdtUtil.invokeLater2(new LaunchTask(this));

  }


  @Override
  public JFrame createServerUi(final Supplier<String> wsUrlProvider) {
    // Windowed mode returns a new window after the access check; headless mode requires the
    // primary flag and returns null after launching, so callers get null both on refused access
    // and in headless mode.
    if (!Platform.isHeadless()) {
      if (!FeatureGuard.hasLicensedAccess()) {
        Dialogs.showInformation((Component) null, Messages.get(messages[4]) + messages[21]);
        Platform.shutdown();
        return null;
      }
      System.out.println(messages[9]);
      return ServerLauncher.createWindow();
    }
    if (!FeatureGuard.isPrimaryFlagSet()) {
      throw new IllegalStateException();
    }

    ServerLauncher.launch(wsUrlProvider);
    return null;
  }


  public static void launchOmniscopeServer(final Component parent) {

    List<String> args = null;

    // Extra launch arguments are passed only when sandboxed or in development mode; otherwise args
    // stays null.
    if (FeatureFlags2.isSandboxed() || Platform.isDevelopmentMode()) {
      args = LaunchArguments.list();
    }

    final String title = Messages.get(messages[24]);

    final Process process = BrowserLauncher.DEFAULT.launch(parent, args, null);

    try {
      // Waits up to 3000 for the process output to match a message; only a result equal to true
      // shows the confirmation, so false, null or a GuardException leave the user without a
      // dialog.
      final Boolean successfulStart = new ProcessOutputMatcher(messages[1], process).waitFor(3000);
      if (ValueUtils.equalObjects(successfulStart, true)) {
        Dialogs.showInformation((Component) null, title);
      }
    } catch (final GuardException ex) {
      // no confirmation is shown in this case
    }

  }

  public static void editAction(final Component parent) {
    final String lastAction = VersionChecker.getBaseDir();

    // Returns silently, with no message, when the full scheduler feature is unavailable.
    if (!FeatureGuard.canUseFullScheduler()) {
      return;
    }

    final FileChooser3 fc = FilteredFileChooser.createDefault();
    // The chooser reopens in the directory remembered under these keys, and after a selection the
    // chosen file is stored under another key.
    FileDialogs2.restoreDirectory(fc, messages[12], messages[22]);
    fc.setFileFilter(new SuffixFileFilter(messages[16], Messages.get(messages[5])));
    fc.setMultiSelectionEnabled(false);
    fc.setDialogTitle(Messages.get(messages[3]));

    final JLabel label = new CaptionLabel(HtmlText.wrap(Messages.get(messages[8])));
    label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
    fc.setAccessory(label);
    fc.setApproveButtonText(Messages.get(messages[7]));

    final Resource file = FileDialogs2.showOpenDialog(fc, parent, false);

    if (file == null) {
      return;
    }

    KeyValueStore.setObject(messages[11], file);

    try {

      Action action;

      if (file.exists()) {
        final BeanSerializer bean = file.readBean();
        // A file that does not hold an Action shows an error naming it and reopens the chooser by
        // recursing, so each rejected pick adds a stack frame.
        if (!(bean instanceof Action)) {
          Dialogs.showMessage(parent, Messages.get(messages[19]),
              Messages.format(messages[10], new Object[]{file.getName()}));
          editAction(parent);
          return;
        }

        final Action existing = (Action) bean;
        existing.setSourceResource((Resource) null);
        action = BeanEditorPanel.editBean(parent, existing, Messages.get(messages[20]), Messages.get(messages[2]), null);

        // When a base directory is present, the editor's result is replaced by a fresh pick from
        // the action classes.
        if (lastAction != null) {
          action = (Action) ObjectPicker.chooseValue(parent, Task.ACTION_CLASSES, Messages.get(messages[18]),
              Messages.get(messages[15]));
        }

      } else {
        // A path that does not exist yet starts from a newly chosen action class instead of
        // reading the file.
        action = (Action) ObjectPicker.chooseValue(parent, Task.ACTION_CLASSES, Messages.get(messages[18]),
            Messages.get(messages[15]));
      }

      // Null from the editor or picker ends the method without writing the file.
      if (action == null) {
        return;
      }

      action.setOwnerResource((Resource) null);

      // Serialized to XML bytes with the owner resource cleared, then written to the chosen file;
      // any failure in reading, editing or writing is shown as an error dialog.
      final byte[] bytes = BeanXml.beanToBytes(null, action, true);
      file.write(bytes);

    } catch (final Exception ex) {
      ErrorInfo.show(parent, ex);
    }

  }

  /**
   * Splits a blob of length-prefixed segments into {@link #messages}, starting at {@code index},
   * and returns the index after the last stored entry.
   */
  private static int unpack(final String blob, final int firstLength, final int key, int index) {
    // The first segment's length comes from the argument and each later length is the char value
    // right after the previous segment, e.g. with firstLength 14 the next length is read at
    // position 14 and its text starts at 15. An empty blob stores nothing and returns index
    // unchanged.
    int length = firstLength;
    int pos = 0;
    if (blob.isEmpty()) {
      return index;
    }
    while (true) {
      messages[index++] = unmask(blob.substring(pos, pos + length), key);
      pos += length;
      if (pos >= blob.length()) {
        return index;
      }
      length = blob.charAt(pos);
      pos++;
    }
  }

  /** Reverses the per-character XOR masking of stored text. */
  private static String unmask(final String text, final int key) {
    final char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // Same XOR as the other unmask helpers but with the key passed in; with key 103, position 0
      // uses 103 ^ 66 = 37.
      chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
    }
    return new String(chars).intern();
  }

  private static int mask(final int slot) {
    switch (slot) {
      case 0:
        return 66;
      case 1:
        return 99;
      case 2:
        return 113;
      case 3:
        return 25;
      case 4:
        return 32;
      case 5:
        return 88;
      default:
        return 7;
    }
  }

}
