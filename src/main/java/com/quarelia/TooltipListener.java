/*
 * When fired, it takes the mouse event that the owning MenuView left pending, clears it so the
 * event is handled at most once, and stops if the event is gone or its component is no longer
 * showing. Otherwise it shows a modal message on that component and then passes the event to the
 * owner's handler.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

class TooltipListener implements ActionListener {
  final MenuView owner;

  TooltipListener(final MenuView owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    MouseEvent me = null;
    if (owner.pendingEvent!=null) me = owner.pendingEvent.get();
    // The reference is cleared before the checks, so a second firing with no new event does
    // nothing.
    owner.pendingEvent = null;
    if (me == null) return;
    if (!me.getComponent().isShowing()) return;
    Accessibility.showModalMessage(me.getComponent(), tooltipTitle);
    owner.handler.handleMouseEvent(me);
  }




  /**
   * Message text filled by the static block below, which XORs each char with 117 and a mask chosen
   * by the position mod 7.
   */
  private static final String tooltipTitle;

  // Decodes the message text
  static {
    char[] chars = "".toCharArray();
    int k = 0;
    if (chars.length != 0) do {
      int mask;
      switch (k % 7) {
        case 0:
          mask = 68;
          break;
        case 1:
          mask = 6;
          break;
        case 2:
          mask = 36;
          break;
        case 3:
          mask = 70;
          break;
        case 4:
          mask = 118;
          break;
        case 5:
          mask = 69;
          break;
        default:
          mask = 114;
          break;
      }
      chars[k] = (char) (chars[k] ^ (117 ^ mask));
      k++;
    } while (k < chars.length);
    tooltipTitle = new String(chars).intern();
  }

}
