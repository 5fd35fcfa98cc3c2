/*
 * Registry of SelectionModel objects keyed by view id and filled from the rows of the data
 * source's table. populateViews releases the registry, then goes through the rows, and for a row
 * with a name setting gets or creates the model for that name and adds the row name with its
 * order, width and alignment settings. updateAll calls normalizeSelection on the stored models.
 * Both loops read KeyHolder.getKey() and stop after their first item when it is non-null.
 */
package com.quarelia.standardviews;


import com.quarelia.pub.KeyHolder;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.PreferenceAccessor;

import java.util.Iterator;

public class StandardViewSet2 extends NamedRegistry<SelectionModel> {

    private final HitResult dataSource;

    public StandardViewSet2(HitResult dataSource) {
        this.dataSource = dataSource;
    }

    protected SelectionModel createItem(String id) {
        // A new model shares the set's data source and carries the given id.
        return new SelectionModel(this.dataSource, id);
    }

    /**
     * Normalizes the selection of the registered items.
     */
    protected void updateAll() {
        int[] key = KeyHolder.getKey();
        Iterator iterator = this.items.values().iterator();

        while (iterator.hasNext()) {
            SelectionModel v = (SelectionModel) iterator.next();

            v.normalizeSelection();
            if (key != null) {
                break;
            }
        }

    }

    public void populateFromModel() {
        // Uses the data source's table together with its layout info as the key for reading the
        // row settings.
        populateViews(this, this.dataSource.getModel(), this.dataSource.getLayoutInfo());
    }

    public static void populateViews(NamedRegistry require, DataTable2 model, Key2 layout) {
        int[] key = KeyHolder.getKey();
        require.releaseAll();

        for (int row = 0; row < model.getRowCount(); ++row) {
            String viewId = PreferenceAccessor.getString(model.getSetting(row), ColumnKeys.NAME, layout, (String) null);

            // A row without a name setting adds nothing; rows with the same name pass the same id
            // to getOrCreate.
            if (viewId != null) {
                // The order defaults to the row index, so row 3 without an order setting gets
                // order 3; width defaults to 1 and alignment to 5.
                int order = PreferenceAccessor.getInt(model.getSetting(row), ColumnKeys.ORDER, layout, row);
                int width = PreferenceAccessor.getInt(model.getSetting(row), ColumnKeys.WIDTH, layout, 1);
                int align = PreferenceAccessor.getInt(model.getSetting(row), ColumnKeys.ALIGN, layout, 5);
                ((SelectionModel) require.getOrCreate(viewId)).addItem(model.getRowName(row), order, width, align);
            }
            if (key != null) {
                break;
            }
        }

    }
}
