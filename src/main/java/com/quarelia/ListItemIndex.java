/*
 * Indexes the entries of a `JList` by the label each cell shows, so list cells can be found by
 * name or by screen position. The constructor registers one `ListCellItem` per model index at that
 * moment. `getItemAt` maps a point back to a row and finds the matching registered item.
 */
package com.quarelia;

import java.awt.Point;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

class ListItemIndex extends ComponentItemRegistry<JList, ListCellItem> {
    ListItemIndex(JList jList) {
        super(jList);
        ListModel model = jList.getModel();
        int i = 0;
        while (i < model.getSize()) {
            ListCellItem listCellItem = new ListCellItem(this, i);
            registerItem(labelAt(i), listCellItem);
            i++;
        }
    }

    @Override
    public ListCellItem getItemAt(Point point) {
        int locationToIndex = this.component.locationToIndex(point);
        // A negative index means no row was found for the point; otherwise a fresh item for that
        // index is used as the search key against the registered items.
        return locationToIndex < 0 ? null : findItem(new ListCellItem(this, locationToIndex));
    }

    /**
     * Builds the label by rendering the cell the way the list would paint it, using the current
     * selection and focus, then naming that component. With no renderer, it uses the element's
     * display name instead; a negative index yields null.
     */
    private String labelAt(int i) {
        if (i < 0) {
            return null;
        }
        String label;
        Object elementAt = this.component.getModel().getElementAt(i);
        ListCellRenderer cellRenderer = this.component.getCellRenderer();
        if (cellRenderer == null) {
            label = ComponentNames.toDisplayName(elementAt);
        } else {
            ListSelectionModel selectionModel = this.component.getSelectionModel();
            // The focus flag is true only when the list has focus and this row is the lead
            // selection, matching what the renderer receives during normal painting.
            label = ComponentNamer.getComponentName(cellRenderer.getListCellRendererComponent(this.component, elementAt, i, selectionModel.isSelectedIndex(i), this.component.hasFocus() && selectionModel.getLeadSelectionIndex() == i));
        }
        if (label == null) {
            return null;
        }
        return label;
    }
}
