package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the main windows that are ready, from the time they are registered until they are closed.
 */
public final class FrameTracker {

    private static final List<ActionContext> frames = new ArrayList<ActionContext>();

    private FrameTracker() {
    }

    /**
     * Registers a main window that became ready; it is forgotten once it is closed.
     */
    public static synchronized void register(final ActionContext frame) {
        if (frames.contains(frame)) {
            return;
        }
        frames.add(frame);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(final WindowEvent e) {
                unregister(frame);
            }
        });
    }

    static synchronized void unregister(final ActionContext frame) {
        frames.remove(frame);
    }

    /**
     * Returns the main windows that are open.
     */
    public static synchronized List<ActionContext> getFrames() {
        return new ArrayList<ActionContext>(frames);
    }
}
