/*
 * Background task that applies a release through the installer while reporting progress on a tree
 * of task nodes. run builds all nodes first, optionally asks the user to confirm, optionally makes
 * a backup through the helper, then applies the release. If that apply throws MessageException,
 * the session is marked not ready and the release is applied again under the rollback node; commit
 * follows either way. Short runs are padded to half a second, and a version increase is reported
 * to the user at the end.
 */
package com.quarelia.pub;

import com.quarelia.Dialogs;
import com.quarelia.Resource2;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.MessageException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

import java.awt.Component;

class ApplyUpdateTask extends BackgroundTask {

  private static final String[] STRINGS;

  static {
    String[] strings = new String[22];
    // unpack returns the next free index, so the second block fills the array right after the
    // first one.
    int count = unpack("", 3, 33, strings, 0);
    unpack("", 13, 81, strings, count);
    STRINGS = strings;
  }

  final boolean withBackup;

  final EditorFactory installer;

  final Resource2 release;

  final UpdateHelper helper;

  ApplyUpdateTask(UpdateHelper helper, boolean withBackup, EditorFactory installer, Resource2 release) {
    super();
    this.helper = helper;
    this.withBackup = withBackup;
    this.installer = installer;
    this.release = release;
  }

  @Override
  public void run() throws Exception {
    long start = System.currentTimeMillis();
    TaskNode root = getNode();
    TaskNode preparePackage = root.addChild(Messages.get(STRINGS[9]), 0.1f);
    // The backup node exists only when withBackup is set, which matches the guard around
    // helper.install below.
    TaskNode backup = withBackup ? root.addChild(Messages.get(STRINGS[4]), 0.1f) : null;
    TaskNode update = root.addChild(Messages.get(STRINGS[15]));
    // fallback node used when the installation has to be repeated without the session
    TaskNode rollback = update;
    // With an active session, the update node is split into an install child weighted 0.9 and a
    // rollback child weighted 0.1; otherwise update and rollback are the same node.
    if (installer.getSession().isActive()) {
      TaskNode install = update.addChild(Messages.get(STRINGS[11]));
      install.setWeight(0.9f);
      rollback = update.addChild(Messages.get(STRINGS[5]));
      rollback.setWeight(0.1f);
      update = install;
    }
    preparePackage.start();

    if (UpdateHelper.shouldConfirm(release, installer)) {
      if (!Dialogs.confirm(helper.slideTimer, Messages.get(STRINGS[17]), STRINGS[0] + Messages.get(STRINGS[14]) + STRINGS[19] + Messages.format(STRINGS[7], new Object[]{release.getFullText()}) + STRINGS[21] + Messages.get(STRINGS[2]) + STRINGS[13] + Messages.get(STRINGS[20]), Messages.get(STRINGS[12]), Messages.get(STRINGS[8]))) {
        // Declining aborts the task by throwing, before any backup or apply has happened.
        throw new WrappedException();
      }
    }

    preparePackage.finish();

    if (withBackup) {
      helper.install(installer, backup);
    }

    // Recorded before applying and compared after commit to decide whether the result message
    // appears.
    int oldVersion = installer.getSession().getVersion();
    try {
      installer.apply(release, installer.getSource(), update);
    } catch (MessageException e) {
      installer.getSession().setReady(false);
      installer.apply(release, installer.getSource(), rollback);
      Dialogs.showMessage(helper.slideTimer, Messages.get(STRINGS[10]), Messages.get(STRINGS[1]));
    }
    installer.commit();

    long duration = System.currentTimeMillis() - start;

    // Example: a run that took 120 ms sleeps another 380 ms; an interrupt only ends the wait
    // early.
    if (duration < 500L) {
      try {
        Thread.sleep(500L - duration);
      } catch (InterruptedException e) {
      }
    }

    int newVersion = installer.getSession().getVersion();
    // The message appears only when the version rose and the new version is at least 11.
    if (newVersion > oldVersion && newVersion >= 11) {
      String detail = installer.getSession().getDetail();
      if (detail == null) {
        detail = "";
      } else {
        detail = STRINGS[6] + Messages.get(STRINGS[3]) + STRINGS[18] + detail;
      }
      Dialogs.showMessage(helper.slideTimer, Messages.get(STRINGS[10]), Messages.format(STRINGS[16], new Object[]{installer.getSession().getVersionText()}) + detail);
    }
  }

  // Splits a packed block into length-prefixed chunks and decodes each one into out.
  private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
    int pos = 0;
    int chunkLength = firstLength;
    if (packed.length() == 0) return index;
    while (true) {
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[index++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= packed.length()) {
        return index;
      }
      // After the first chunk, each chunk's length is read from the single char just before it.
      chunkLength = packed.charAt(pos);
      pos++;
    }
  }

  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 86;
      case 1:
        return 42;
      case 2:
        return 63;
      case 3:
        return 82;
      case 4:
        return 99;
      case 5:
        return 77;
      default:
        return 26;
    }
  }

}
