/*
 * Event that carries a node's selected and active flags, with the node as its source. getPanel
 * casts the source to SessionView, so it throws ClassCastException when the event was built from
 * any other kind of object.
 */
package com.quarelia;

import java.util.EventObject;

import com.quarelia.pub.SessionView;

public class NodeChangeEvent extends EventObject {
    public boolean selected;
    public boolean active;
    public boolean changed = false;

    public NodeChangeEvent(SessionView panel, boolean selected, boolean active) {
        this((Object) panel, selected, active);
    }

    public NodeChangeEvent(Object node, boolean selected, boolean active) {
        super(node);
        this.selected = selected;
        this.active = active;
    }

    public SessionView getPanel() {
        return (SessionView) super.getSource();
    }
}
