package com.quarelia;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.lang.ref.WeakReference;

/**
 * Watches a component's place in the hierarchy, its size and position, and
 * tells its tracker to check whether the component is showing. The component
 * is held weakly, so that the watcher does not keep it alive.
 */
class HierarchyWatcher implements HierarchyListener, HierarchyBoundsListener, ComponentListener {

    private final ShowingTracker tracker;
    private WeakReference<Component> componentRef;

    HierarchyWatcher(ShowingTracker tracker, Component component) {
        this.tracker = tracker;
        this.componentRef = new WeakReference<Component>(component);
        component.addHierarchyListener(this);
        component.addHierarchyBoundsListener(this);
        component.addComponentListener(this);
    }

    /**
     * @return the watched component, or null once it is gone or the watcher is detached
     */
    Component liveComponent() {
        return componentRef == null ? null : componentRef.get();
    }

    /**
     * Stop watching: remove the listeners and let go of the component.
     */
    void detach() {
        Component component = liveComponent();
        if (component != null) {
            component.removeHierarchyListener(this);
            component.removeHierarchyBoundsListener(this);
            component.removeComponentListener(this);
        }
        componentRef = null;
    }

    private void changed() {
        if (liveComponent() != null) {
            tracker.updateShowing();
        }
    }

    @Override
    public void hierarchyChanged(HierarchyEvent e) {
        changed();
    }

    @Override
    public void ancestorMoved(HierarchyEvent e) {
        changed();
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        changed();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        changed();
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        changed();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        changed();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        changed();
    }
}
