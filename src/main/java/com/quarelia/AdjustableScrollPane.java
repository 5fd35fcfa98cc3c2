package com.quarelia;

import javax.swing.text.DefaultCaret;

/**
 * The caret of the grid's cell editors and detail panes: a DefaultCaret whose
 * adjustVisibility (scrolling the caret into view) subclasses may override.
 */
public class AdjustableScrollPane extends DefaultCaret
{
    public AdjustableScrollPane()
    {
        super();
    }
}
