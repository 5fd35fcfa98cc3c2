/*
 * Element type 1042 holding a colour array; its length reader always reports 256, and apply does
 * nothing.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class PaletteElement extends ElementTypeRegistry {
    public int lengthOf_colors;
    public short[] colors;

    public Object _read_lengthOf_colors(RangeReader r) throws Exception {
        return new Integer(256);
    }

    @Override
    public void apply(DataTable2 x2) {
    }
}
