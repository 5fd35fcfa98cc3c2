/*
 * Exposes a table query as a value grid whose column count is the size of its source list. It
 * reports no rows and a null for every cell.
 */
package com.quarelia.queryapi;

class RowSourceAdapter implements ValueGrid {

    final TableQuery2 table;

    RowSourceAdapter(TableQuery2 table) {
        this.table = table;
    }

    @Override public int columnCount() {
        return table.source.size();
    }

    @Override public Object cell(int row, int col) {
        return null;
    }


    @Override public int rowCount() {
        return 0;
    }

}
