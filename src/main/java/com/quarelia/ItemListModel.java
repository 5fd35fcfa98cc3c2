package com.quarelia;

/**
 * The label that shows a list panel's state and opens the list in a popup ({@link TreePanelBase#getContent()}); a
 * list worker shows its list by it ({@link ListWorker#getModel()}) and hears it as the event of a changed list.
 */
public class ItemListModel extends TextLabelDisplay implements ListEvent {

    public ItemListModel() {
        super("", "", false, null);
    }
}
