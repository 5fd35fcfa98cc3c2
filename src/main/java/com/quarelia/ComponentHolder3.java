/*
 * Wraps one AWT component and describes it: bounds from ComponentUtil for Swing components or from
 * the size alone otherwise, and a label and name taken from the workspace of the nearest
 * ActionContext ancestor.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.WorkspacePanel;

public class ComponentHolder3
implements ComponentDescriptor {

    protected final Component component;

    public ComponentHolder3(Component component) {
        this.component = component;
    }

    @Override
    public Component getComponent() {
        return this.component;
    }

    @Override
    public Rectangle getBounds() {

        if (this.component instanceof JComponent) {
            JComponent jc = (JComponent) this.component;
            return ComponentUtil.getComponentBounds(jc);
        } else {
            // Non-Swing components get a rectangle at origin 0,0 with the component's current
            // size, so their position is not reported.
            return new Rectangle(this.component.getSize());
        }
    }

    @Override
    public String getLabel() {

        // Walks up the parent chain; with no ActionContext ancestor, or an ancestor without a
        // workspace, the label is null.
        ActionContext actionContext = (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, this.component);
        if (actionContext == null) return null;

        WorkspacePanel workspacePanel = actionContext.getWorkspace();
        if (workspacePanel == null) return null;

        return workspacePanel.getDescription();
    }

    @Override
    public String getName() {

        // Same lookup as getLabel, returning the workspace title instead of its description.
        ActionContext actionContext = (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, this.component);
        if (actionContext == null) return null;

        WorkspacePanel workspacePanel = actionContext.getWorkspace();
        if (workspacePanel == null) return null;

        return workspacePanel.getTitle();
    }
}
