/*
 * Watches dispatched AWT events for a single left-button press with Shift and Alt held, and then
 * dumps the component tree from the pressed component.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

class RevalidateClickListener implements AWTEventListener
{
  @Override
  public void eventDispatched (AWTEvent event)
  {
    if (!(event instanceof MouseEvent)) return;

    MouseEvent me = (MouseEvent)event;
    // Only presses count, so the release and click events of the same gesture never trigger a
    // second dump.
    if (me.getID() != MouseEvent.MOUSE_PRESSED) return;

    if (me.getClickCount() != 1) return;
    if (me.getButton() != MouseEvent.BUTTON1) return;

    if (!com.quarelia.pub.KeyStrokeUtil.hasModifiers(me)) return;

    // These two checks require Shift and Alt but do not reject extra modifiers.
    if ((me.getModifiers() & InputEvent.SHIFT_MASK) == 0) return;
    if ((me.getModifiers() & InputEvent.ALT_MASK) == 0) return;
    
    ComponentDebugger.dumpComponentTree(me.getComponent());
  }

}
