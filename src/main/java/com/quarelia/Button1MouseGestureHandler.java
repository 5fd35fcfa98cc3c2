/*
 * Rewrites a batch of mouse events so that press, drag and release are re-issued carrying only the
 * first button's mask, replacing the caller's list in place. A flag from ControlType picks the
 * mode. When it is clear, every event is converted or kept. When it is set, only the first event
 * is handled and its original is kept beside the converted copy. The flag may be inverted
 * afterwards, so the next call can run in the other mode.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

class Button1MouseGestureHandler extends MouseGestureHandler {

    @Override
    protected boolean handleEventList(List<MouseEvent> events) {
        // Read once so the whole batch runs in one mode, even if the flag is inverted at the end.
        final boolean cache = ControlType.getFlag();
        log(this + label + events.size());

        List<MouseEvent> new_events = new ArrayList<MouseEvent>();
        for (MouseEvent event : events) {
            // press, drag and release are re-issued carrying only the first button's modifier
            converted: {
                if (event.getID() == MouseEvent.MOUSE_PRESSED) { // 501
                    new_events.add(new MouseEvent(event.getComponent(), MouseEvent.MOUSE_PRESSED, event.getWhen(), InputEvent.BUTTON1_MASK, event.getX(), event.getY(), event.getClickCount(), false));
                    // With the flag clear the original press is dropped. With it set, control
                    // falls through to the else branch below, which also keeps the original press.
                    if (!cache) break converted;
                }
                if (event.getID() == MouseEvent.MOUSE_DRAGGED) { // 506
                    new_events.add(new MouseEvent(event.getComponent(), MouseEvent.MOUSE_DRAGGED, event.getWhen(), InputEvent.BUTTON1_MASK, event.getX(), event.getY(), 0, false));
                    if (!cache) break converted;
                }
                if (event.getID() == MouseEvent.MOUSE_RELEASED) { // 502
                    MouseEventFilter.INSTANCE.reset();
                    new_events.add(new MouseEvent(event.getComponent(), MouseEvent.MOUSE_RELEASED, event.getWhen(), InputEvent.BUTTON1_MASK, event.getX(), event.getY(), event.getClickCount(), false));
                    if (cache) new_events.add(event);
                } else {
                    new_events.add(event);
                }
            }
            // With the flag set, the loop stops after the first event, so the rest of the batch is
            // discarded when the list is replaced.
            if (cache) break;
        }
        events.clear();
        events.addAll(new_events);
        // The mode is inverted only when Bean.guardValues() returns null.
        if (Bean.guardValues() == null) ControlType.setFlag(!cache);
        return true;
    }

    private static final String label = "";
}
