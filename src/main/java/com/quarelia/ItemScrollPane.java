package com.quarelia;

import javax.swing.JScrollPane;

import com.quarelia.standardviews.common.AbstractScrollableList;

/**
 * The scroll pane that shows one scrollable item list (ViewsDialog lays one out per item; the list is the
 * pane's view, so the pane is found again as the parent of the list's viewport).
 */
public class ItemScrollPane extends JScrollPane {

    public ItemScrollPane(AbstractScrollableList item) {
        super(item);
    }
}
