package com.quarelia;

/** Maps a row through the cube view first, then through another row map. */
class ChainedRowMap implements RowMap {

    ChainedRowMap(CubeView cube_view, RowMap filter_row_map) {
        this.base = cube_view;
        this.mapping = filter_row_map;
    }
    final CubeView base;
    final RowMap mapping;

    @Override
    public int map(int row) {
        // Map from base view row index, to cube view row index:
        if (row < 0)
            return -1;
        row = base.toCubeRow(row);
        if (row < 0)
            return -1;
        // Re-map from cube view row index:
        return mapping.map(row);
    }
}
