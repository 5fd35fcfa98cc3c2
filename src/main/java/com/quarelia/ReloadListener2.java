package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The breakpoints button of a split panel (DataSplitPanel): opens the breakpoints editor. A second name beside
 * ReloadListener, which copies a rich text menu's value and cannot serve here.
 */
class ReloadListener2 implements ActionListener
{
    final DataSplitPanel owner;

    ReloadListener2(DataSplitPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        owner.editBreakpoints();
    }
}
