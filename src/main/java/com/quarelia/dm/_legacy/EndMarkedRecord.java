/*
 * Base for records that, when written, first capture two end positions from the ArchiveWriter, the
 * preceding end and the nested end, then write their body, and finally write the inherited output.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

import java.io.IOException;

public abstract class EndMarkedRecord extends ElementTypeRegistry {
    
    public EndMarkedRecord() {
    }

    public EndMarkedRecord(DataTable2 table) {
        super(table);
    }

    @Override
    public void apply(DataTable2 table) {
    }
    

    abstract public int prevEndOf(ArchiveWriter w);

    abstract public int nestedEndOf(ArchiveWriter w);

    abstract public void writeBody(ArchiveWriter w);
    
    
    public int prevEnd;
    public int nestedEnd;

    @Override
    public void writeTo(final ObjectWriter w) throws IOException {
        final ArchiveWriter aw = (ArchiveWriter) w;
        
        // Both ends are read before writeBody, so they reflect the writer's state before this
        // record's body is written.
        this.prevEnd = this.prevEndOf(aw);
        this.nestedEnd = this.nestedEndOf(aw);
        
        this.writeBody(aw);

        super.writeTo(w);
    }

}
