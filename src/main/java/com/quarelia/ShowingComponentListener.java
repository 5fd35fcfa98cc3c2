/*
 * An AWT-wide listener that watches three events: a component shown, a child added to a container,
 * and a window opened. While ComponentUtil.getState() is non-null, it passes the affected
 * component to ComponentPropertyMap.notifyTree, but only once that component is actually showing.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowEvent;

class ShowingComponentListener implements AWTEventListener {
    @Override
    public void eventDispatched(AWTEvent event) {
        int[] state = ComponentUtil.getState();
        Component component;
        if ((event.getID() == ComponentEvent.COMPONENT_SHOWN) && (state != null)) component = ((ComponentEvent) event).getComponent();
        else if ((event.getID() == ContainerEvent.COMPONENT_ADDED) && (state != null)) component = ((ContainerEvent) event).getChild();
        else if ((event.getID() == WindowEvent.WINDOW_OPENED) && (state != null)) component = ((WindowEvent) event).getWindow();
        else return;
        // A child added to a hidden container is not showing yet, so it is skipped here and
        // handled later by its own shown event.
        if ((component == null || !component.isShowing())) return;
        ComponentPropertyMap.notifyTree(component);
    }
}
