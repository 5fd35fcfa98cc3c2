package com.quarelia.dm._legacy;

/**
 * One font of a {@link FontTableRecord}, read and written field by field by {@link FieldSerializer}.
 */
public class FontEntry extends FieldSerializer {

    public FontEntry() {
    }
}
