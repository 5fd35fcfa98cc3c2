package com.quarelia;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/** Small Swing adjustments applied to components after they are built, attached or changed. */
public class ComponentTweaks
{
    /** Lays the component out again and repaints it, so that a change of its content or size shows. */
    public static void apply(Component component)
    {
        if (component == null)
        {
            return;
        }
        if (component instanceof JComponent)
        {
            ((JComponent) component).revalidate();
        }
        else
        {
            component.invalidate();
            Container parent = component.getParent();
            if (parent != null)
            {
                parent.validate();
            }
        }
        component.repaint();
    }

    /** A component made for a host (a cell of a grid) takes the host's font and colours. */
    public static void apply(Component host, Component part)
    {
        if (host == null || part == null)
        {
            return;
        }
        part.setFont(host.getFont());
        part.setForeground(host.getForeground());
        part.setBackground(host.getBackground());
    }

    public static void tweak(Component component)
    {
        apply(component);
    }

    public static void register(Component component)
    {
        apply(component);
    }

    public static void update(Component component)
    {
        apply(component);
    }

    public static void relayout(Component component)
    {
        apply(component);
    }

    public static void refresh(Component component)
    {
        apply(component);
    }
}
