package com.quarelia;

import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * A panel that belongs to a colour chooser and sets its colour.
 */
public class ColorChooserHolder extends JPanel
{
    /** The chooser whose colour this panel sets. */
    final JColorChooser chooser;

    public ColorChooserHolder(JColorChooser chooser)
    {
        this.chooser = chooser;
    }
}
