package com.quarelia.pub;

import com.quarelia.DataTable2;

/**
 * A view of a data table: what the item details helpers (layout flags, action buttons, image panels) read from the
 * view they lay out. Every {@link SessionView} is one.
 */
public interface DataView {

    /** The data table that the view shows. */
    public DataTable2 getModel();
}
