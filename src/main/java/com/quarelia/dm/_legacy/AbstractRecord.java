/*
 * Base for records that write their own body through an ArchiveWriter and then the inherited
 * ElementTypeRegistry output; apply does nothing unless a subclass overrides it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

import java.io.IOException;

public abstract class AbstractRecord extends ElementTypeRegistry {

    public AbstractRecord() {
    }

    public AbstractRecord(DataTable2 table) {
        super(table);
    }

    @Override
    public void apply(DataTable2 table) {
    }

    abstract public void writeBody(ArchiveWriter w);

    
    @Override
    public void writeTo(ObjectWriter w) throws IOException {
        // The body is written before the inherited output, and the cast throws ClassCastException
        // if w is not an ArchiveWriter.
        writeBody((ArchiveWriter) w);
        super.writeTo(w);
    }

}
