package com.quarelia;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel with an input field that a mouse press activates ({@link MappingReport}): once active, its field takes the
 * focus. A locked panel is not activated.
 */
public class AppPanel extends JPanel
{
    /** The field that takes the input of the panel. */
    public final JTextField inputField = new JTextField();

    private boolean locked;
    private boolean active;

    public AppPanel()
    {
        add(inputField);
        addMouseListener(new MappingReport(this));
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    /** Whether the panel may be activated: it is enabled and not active yet. */
    public static boolean canActivate(AppPanel panel)
    {
        return panel.isEnabled() && !panel.active;
    }

    /** Makes the panel the active one. */
    public static void activate(AppPanel panel)
    {
        panel.active = true;
    }
}
