/*
 * Guards a ClosableFrame so that a close request first dismisses whatever is open over it.
 * canClose closes one showing dialog owned by the frame, at any depth, or failing that clears an
 * open menu path, and returns true if it did either. Only when nothing was pending does it fall
 * back to BaseView, which returns false. Dialogs are closed through ConcreteCallback or a posted
 * WINDOW_CLOSING event, so they may finish closing after canClose returns.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Objects;

import javax.swing.MenuSelectionManager;

public class ModalWindowGuard extends BaseView {

  public final ClosableFrame frame;

  private static final String[] messages;

  static {
    String[] decoded = new String[2];
    int stringIndex = 0;
    String packed = "";
    int packedLength = "".length();
    int segmentLength = '@';
    int offset = -1;
    if (packedLength > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int valueIndex = 0;
      do {
        int key;
        switch (valueIndex % 7) {
        case 0:
          key = 126;
          break;
        case 1:
          key = 92;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 80;
          break;
        case 4:
          key = 101;
          break;
        case 5:
          key = 19;
          break;
        default:
          key = 94;
          break;
        }
        chars[valueIndex] = (char) (chars[valueIndex] ^ (16 ^ key));
        valueIndex++;
      } while (valueIndex < chars.length);
      decoded[stringIndex++] = new String(chars).intern();
      if ((offset += segmentLength) < packedLength) {
        segmentLength = packed.charAt(offset);
      } else {
        break;
      }
    }
    messages = decoded;
  }

  public ModalWindowGuard(ClosableFrame frame) {
    // A null frame is rejected here with a NullPointerException.
    this.frame = Objects.requireNonNull(frame);
  }

  @Override
  public Component getComponent() {
    return frame;
  }

  @Override
  public boolean canClose() {
    if (closeOwnedWindows()) {
      return true;
    }
    if (clearMenuSelection()) {
      return true;
    }
    return super.canClose();
  }

  private boolean clearMenuSelection() {
    MenuSelectionManager msm = MenuSelectionManager.defaultManager();
    // A non-empty selected path means a menu is open, and clearing the path closes it.
    if (msm.getSelectedPath().length > 0) {
      System.out.println(messages[1]);
      msm.clearSelectedPath();
      return true;
    }
    return false;
  }

  private boolean closeOwnedWindows() {
    return closeWindowTree(frame, false);
  }

  protected boolean closeModalWindows() {
    return closeWindowTree(frame, true);
  }

  /**
   * Walks owned windows depth first and skips popups, so a nested dialog is closed before the
   * dialog that owns it. With modal set, non-modal dialogs are passed over.
   */
  private boolean closeWindowTree(Window parent, boolean modal) {
    boolean active = DocumentPanel.isActive();
    if (parent == null) {
      return false;
    }
    for (Window w : parent.getOwnedWindows()) {
      if (!UiEventHelper.isInPopup(w)) {
        if (closeWindowTree(w, modal)) {
          return true;
        }
        // only want modal windows when asked for them
        if (w.isShowing() && w instanceof Dialog && (!modal || ((Dialog) w).isModal())) {
          System.out.println(messages[0]);
          // DialogConstants windows are closed directly. When DocumentPanel is not active that is
          // all; otherwise a WINDOW_CLOSING event is still posted.
          if (w instanceof DialogConstants) {
            ConcreteCallback.closeWindow(w);
            if (!active) {
              return true;
            }
          }
          Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
          return true;
        }
      }
      // When DocumentPanel is active, only the first owned window is examined.
      if (active) {
        break;
      }
    }
    return false;
  }

  @Override
  public void setEnabled(boolean b) {
    reset();
    frame.requestClose(b);
  }

}
