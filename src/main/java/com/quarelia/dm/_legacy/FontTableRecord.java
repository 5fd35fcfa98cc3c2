/*
 * Holds a font list with its count; apply leaves both untouched.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

public class FontTableRecord extends ElementTypeRegistry {

    public short lengthOf_fonts;
    public FontEntry[] fonts;

    @Override
    public void apply(DataTable2 table) {
    }
}
