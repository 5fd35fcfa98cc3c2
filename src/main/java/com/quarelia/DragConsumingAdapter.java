/*
 * Mouse-motion listener that consumes every drag event and does nothing else; the panel passed to
 * its constructor is only stored.
 */
package com.quarelia;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class DragConsumingAdapter extends MouseMotionAdapter {
    final SliderParameterPanel thiz;

    DragConsumingAdapter(SliderParameterPanel thiz) {
        this.thiz = thiz;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // just consume the event and do nothing
        e.consume();
    }
}
