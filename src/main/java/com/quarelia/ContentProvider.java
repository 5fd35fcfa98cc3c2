package com.quarelia;

/** What takes the committed edits of a text pane (DataSetSelectionPanel's template pane). */
public interface ContentProvider extends DelayedSource2
{
}
