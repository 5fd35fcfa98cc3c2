package com.quarelia.pub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a window's events ({@link ActionContext#events}): the panels that show the window's licence state
 * register here.
 */
public class FrameEvents {

    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    public List<Object> getListeners() {
        return listeners;
    }
}
