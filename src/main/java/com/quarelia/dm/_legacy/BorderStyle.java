package com.quarelia.dm._legacy;

/**
 * The line style of one border of a {@link CellFormat}, read and written field by field by {@link FieldSerializer};
 * its colour is the format's own line colour byte of that border.
 */
public class BorderStyle extends FieldSerializer {

    public byte lineStyle;

    public BorderStyle() {
    }

    @Override
    public String toString() {
        return String.valueOf(lineStyle);
    }
}
