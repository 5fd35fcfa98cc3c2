/*
 * Pairs a component with its owning ToolbarPanel, a preferred size captured once at construction,
 * and a mutable state that starts at 0.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

class ComponentInfo2
{
    final ToolbarPanel owner;
    final Component component;
    final Dimension preferredSize;
    int state;
    
    ComponentInfo2(final ToolbarPanel owner, final Component component) {
        this.owner = owner;
        this.state = 0;
        this.component = component;
        this.preferredSize = component.getPreferredSize();
    }
}
