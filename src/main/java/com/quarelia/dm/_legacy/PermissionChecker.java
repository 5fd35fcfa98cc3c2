/*
 * Decides whether a feature may be used and caches the first full evaluation. Public checks go
 * through checkWithLock, which acquires a handle from AppContext3, runs the synchronized evaluate,
 * and then starts the handle. evaluate asks queryVersion for a version by running a
 * ComponentLookup on the UI thread, with the current file dialogs briefly not kept on top. It then
 * stores initialized, allowed and version. checkPermission adds the auto-update flag and
 * AccessRule to that cached result, and isPermitted compares the stored version with 12 unless
 * settings are unrestricted.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags2;
import com.quarelia.MessageDialogs;
import com.quarelia.Settings3;
import com.quarelia.util.AppContext3;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.StartOnce;

import java.awt.Component;

/**
 * Checks whether a feature may be used. The outcome of the first evaluation is cached.
 */
public class PermissionChecker extends ExcelLimits {

  /**
   * This is set by the first reporting evaluation, and from then on evaluate returns the cached
   * allowed value without querying again.
   */
  private boolean initialized = false;
  private boolean allowed = false;
  /**
   * This is the version returned by the lookup. It stays 0 until an evaluation stores one, so
   * isPermitted then tests 0 >= 12 and gets false.
   */
  private int version;

  private synchronized boolean evaluate(final Component window, final boolean report) {
    final String errorMessage = ErrorState.message();
    if (this.initialized) return this.allowed;
    // Before the first reporting evaluation, a non-reporting call answers true and leaves the
    // cache unset, so a later reporting call still runs the query.
    if (!report) return true;
    final Integer localVersion = queryVersion(window);
    this.initialized = true;
    // A null version denies use; with auto-update on, the message is also printed to standard
    // error.
    if (localVersion == null) {
      this.allowed = false;
      if (FeatureFlags2.isAutoUpdate()) {
        System.err.println(messages[3]);
        if (errorMessage != null) {
          this.allowed = true;
          this.version = localVersion.intValue();
        }
      }
    } else {
      this.allowed = true;
      this.version = localVersion.intValue();
    }
    return this.allowed;
  }

  /**
   * Returns null when auto-update is off or the lookup throws. Otherwise it returns whatever the
   * UI-thread invocation of a ComponentLookup for the window yields.
   */
  private static Integer queryVersion(final Component window) {
    if (!FeatureFlags2.isAutoUpdate()) return null;
    final FileDialogs dialogs = FileDialogs.current();
    // The on-top state is saved and cleared only when dialogs exist, and the finally block
    // restores it whether the lookup returns or throws.
    boolean prevOnTop = true;
    if (dialogs != null) {
      prevOnTop = dialogs.isOnTop();
      dialogs.setOnTop(false);
    }
    try {
      return ThreadChecker.uiThread.invoke(new ComponentLookup(window), messages[1]);
    }
    catch (final Exception ex) {
      // Exceptions the filter treats as expected are dropped silently, and others are reported. In
      // both cases the method falls through to return null.
      if (!ExceptionFilter.isExpected(ex)) {
        ErrorReporter2.report((Object) messages[5], (Throwable) ex);
      }
    }
    finally {
      if (dialogs != null) {
        dialogs.setOnTop(prevOnTop);
      }
    }
    return null;
  }

  /**
   * Holds six message texts, filled once by the static initializer and used as the lookup label,
   * dialog texts, standard-error output and the error report.
   */
  private static final String[] messages;

  static {
    // Decodes the obfuscated message texts, packed as length-prefixed chunks in two parts
    final String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = 'N';
    int position = -1;
    int seed = 18;
    boolean secondPart = false;
    if (packedLength > 0) while (true) {
      position++;
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 79;
            break;
          case 1:
            key = 82;
            break;
          case 2:
            key = 65;
            break;
          case 3:
            key = 55;
            break;
          case 4:
            key = 24;
            break;
          case 5:
            key = 117;
            break;
          default:
            key = 37;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk, the next char gives the length of the following chunk. When the first part
      // runs out, the second part is read with its own starting length and seed, and the loop ends
      // after that part.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 'D';
      position = -1;
      seed = 111;
      secondPart = true;
    }
    messages = decoded;
  }

  /**
   * The checks run in order, each only if the one before passed: cached evaluation, auto-update
   * flag, then AccessRule. The first two set a message that is shown when show is true, while an
   * AccessRule denial returns false with no dialog.
   */
  @Override
  public boolean checkPermission(final java.awt.Component window, final boolean show) {
    boolean permitted = true;
    String requirementNotMet = null;
    if (!this.checkWithLock(window, true)) {
      requirementNotMet = Messages.get(messages[0]);
      permitted = false;
    }
    if (permitted && !FeatureFlags2.isAutoUpdate()) {
      requirementNotMet = Messages.get(messages[4]);
      permitted = false;
    }
    if (permitted && !AccessRule.permits()) {
      permitted = false;
    }
    if (show && requirementNotMet != null) {
      MessageDialogs.showMessage(window, Messages.get(messages[2]), requirementNotMet);
    }
    return permitted;
  }

  @Override
  public boolean isPermitted(final Component window) {
    this.checkWithLock(window, true);
    if (Settings3.instance.isUnrestricted()) {
      return true;
    }
    return this.version >= 12;
  }

  @Override
  public boolean checkWithLock(final Component window, final boolean report) {
    // When a handle is acquired, the finally block starts it after evaluate either returns or
    // throws.
    final StartOnce resetHandle = AppContext3.instance.acquire();
    try {
      return this.evaluate(window, report);
    }
    finally {
      if (resetHandle != null) {
        resetHandle.start();
      }
    }
  }
}
