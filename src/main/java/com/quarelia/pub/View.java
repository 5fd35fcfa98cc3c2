package com.quarelia.pub;

/**
 * A view that shows the rows of a data table in a view panel, such as the item details view.
 */
public interface View extends DataView {
}
