/*
 * A polygon reader over RecordSeriesReader that creates plain RecordItemImpl items. After the base
 * read, it reads two value sets: one through ValueSetterAdapter with the size flag and one through
 * ValueSetterAdapter3 with the axis flag.
 */
package com.quarelia;

import java.io.IOException;

import com.quarelia.bean.Bean;

public class PolygonSeriesReader extends RecordSeriesReader<RecordItemImpl> {
    
    @Override
    public FeatureType getType() {
        return FeatureType.POLYGON;
    }
    
    @Override
    protected RecordItemImpl createItem() {
        return new RecordItemImpl();
    }
    
    @Override
    protected void afterRead(BinaryReader input, boolean size, boolean axis, long id) throws IOException {
        RecordReaderBase.getStringTable();
        // These two calls consume the stream in this order, so the size-flag values come before
        // the axis-flag values.
        readValues(input, new ValueSetterAdapter(this), size, id);
        readValues(input, new ValueSetterAdapter3(this), axis, id);
        if (Bean.getStringTable() == null) {
            RecordReaderBase.setStringTable(new String[3]);
        }
    }
}
