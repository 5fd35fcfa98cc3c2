package com.quarelia;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The window that highlights a component with a red border (HighlightBorderPanel); a press on it disposes it
 * (DismissOnPressListener).
 */
public class ComponentHelper extends JWindow
{
    /** The highlight shown now, or null. */
    private static ComponentHelper current;

    /** The component that the window highlights. */
    private final Component target;

    ComponentHelper(Window owner, Component target)
    {
        super(owner);
        this.target = target;
    }

    /** The component that the window highlights. */
    public Component getTarget()
    {
        return target;
    }

    /** Moves the highlight shown now over its component, or disposes it once the component is no longer showing. */
    public static void update()
    {
        final ComponentHelper helper = current;
        if (helper == null)
        {
            return;
        }
        if (!helper.target.isShowing())
        {
            helper.dispose();
            return;
        }
        final Point location = helper.target.getLocationOnScreen();
        helper.setBounds(location.x, location.y, helper.target.getWidth(), helper.target.getHeight());
    }

    /** Highlights the component while the task runs; once it no longer runs (or the component is hidden), the highlight goes. */
    public static void update(Component component, BaseTask task)
    {
        if (component == null || !component.isShowing() || (task != null && !task.isActive()))
        {
            if (current != null && (component == null || current.target == component))
            {
                current.dispose();
            }
            return;
        }
        if (current != null && current.target == component)
        {
            update();
            return;
        }
        final ComponentHelper helper = new ComponentHelper(SwingUtilities.getWindowAncestor(component), component);
        helper.setContentPane(new HighlightBorderPanel(helper));
        helper.getContentPane().addMouseListener(new DismissOnPressListener(helper));
        helper.showHighlight();
    }

    /** Shows this window as the highlight, in place of the one shown before. */
    void showHighlight()
    {
        final ComponentHelper previous = current;
        current = this;
        if (previous != null && previous != this)
        {
            previous.dispose();
        }
        update();
        if (current == this)
        {
            setVisible(true);
        }
    }

    @Override
    public void dispose()
    {
        if (current == this)
        {
            current = null;
        }
        super.dispose();
    }
}
