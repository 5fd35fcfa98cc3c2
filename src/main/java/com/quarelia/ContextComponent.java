package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JPanel;

/**
 * A form control in its row of a form (ReportFormPanel): a transparent panel around the control whose font size the
 * form sets for the whole of it.
 */
public class ContextComponent extends JPanel
{
    public ContextComponent(Component content)
    {
        super(new BorderLayout());
        setOpaque(false);
        add(content, BorderLayout.CENTER);
    }

    /** Sets the font size of the panel and of every component in it. */
    public void setFontSize(int size)
    {
        applyFontSize(this, size);
        revalidate();
    }

    private static void applyFontSize(Component component, int size)
    {
        final Font font = component.getFont();
        if (font != null)
            component.setFont(font.deriveFont((float) size));
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                applyFontSize(child, size);
    }
}
