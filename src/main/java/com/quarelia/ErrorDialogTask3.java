/*
 * Runnable that calls AppInfo.restoreWindowBounds with the frame and message, then makes that
 * frame JOptionPane's root frame, then refreshes the optional progress window. An exception from
 * any of these steps is reported with a prefix instead of leaving run.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ErrorDialogTask3 implements Runnable {

  final JFrame frame;
  final String message;
  final ProgressWindow callback;

  ErrorDialogTask3(final JFrame frame, final String message, final ProgressWindow callback) {
    this.frame = frame;
    this.message = message;
    this.callback = callback;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  @Override
  public void run() {
    try {
      AppInfo.restoreWindowBounds(this.frame, this.message);
      JOptionPane.setRootFrame(this.frame);
      // callback may be null; refresh runs only after the root frame has been set.
      if (this.callback != null) {
        this.callback.refresh();
      }
    } catch (final Exception e) {
      ErrorReporter.dumpError(ErrorDialogTask3.errorPrefix + e, e);
    }
  }
  private static final String errorPrefix;

  // unpacks the encoded message prefix
  static {
    errorPrefix = decode("", 84);
  }

  /**
   * Each char is XORed with key XOR a mask that cycles every 7 positions; the length check keeps
   * the loop from indexing a zero-length array.
   */
  private static String decode(String text, int key) {
    final char[] chars = text.toCharArray();
    int i = 0;
    if (chars.length != 0) do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 101;
          break;
        case 1:
          mask = 89;
          break;
        case 2:
          mask = 89;
          break;
        case 3:
          mask = 66;
          break;
        case 4:
          mask = 115;
          break;
        case 5:
          mask = 76;
          break;
        default:
          mask = 24;
          break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

}
