package com.quarelia.dm._legacy;

/**
 * Frame of one record of an exported sheet: the id of the record type, the length of its body in
 * bytes, and the body itself. The fields are written in this order by {@link FieldSerializer}.
 */
public class RecordFrame extends FieldSerializer {

    public short type;
    public short lengthOf_body;
    public EmbeddedStreamRecord body;

    public RecordFrame() {
    }
}
