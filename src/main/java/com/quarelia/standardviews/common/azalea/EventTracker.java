package com.quarelia.standardviews.common.azalea;

import com.quarelia.ComponentUtil;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/**
 * Tracks recent mouse activity through a global AWT event listener.
 * 
 */
public class EventTracker {
    final ComponentController owner;

    private boolean registered = false;
    private final AWTEventListener listener = new ClickOutsideListener(this);
    private boolean active = false;

    public EventTracker(ComponentController owner) {
        this.owner = owner;
    }

    public void start() {
        if (this.registered) return;
        this.registered = true;
        ComponentUtil.addEventListener(this.listener, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    public void stop() {
        if (!this.registered) return;
        this.registered = false;
        ComponentUtil.removeEventListener(this.listener);
    }

    final void setActive(boolean yes) {
        if (this.active == yes) return;
        this.active = yes;
        if (yes) this.owner.activate();
    }

    /** True if the user has recently interacted with the view, false if not. */
    public boolean isActive() {
        return this.active;
    }

}
