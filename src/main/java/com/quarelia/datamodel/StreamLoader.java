/*
 * Row provider that can also load a DataTable at a Position2, failing with IOException.
 */
package com.quarelia.datamodel;

import java.io.IOException;

public interface StreamLoader extends RowProvider {
    public DataTable loadRows(Position2 loc) throws IOException;
}
