/*
 * Receives column definitions and value lists, then returns a result of type R.
 */
package com.quarelia.queryapi;

import java.util.List;

public interface ResultHandler<R> {
    void onFields(List<ColumnDef> columnDefinitions);

    void onValues(List<Object> values);

    R result();
}
