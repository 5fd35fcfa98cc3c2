package com.quarelia;

import javax.swing.JTextPane;

/** The helper of a {@link ButtonBarBase}: its font panel, whose actions edit the bar's editor. */
public class ButtonBarHelper<T extends JTextPane & ResourceHost> extends ActionOwner2
{
    public ButtonBarHelper(ButtonBarBase<T> bar)
    {
        super(bar);
    }
}
