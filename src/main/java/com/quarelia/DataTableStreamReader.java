/*
 * Adapts a DataTableReader to StreamReader2: read hands the stream straight to the target's
 * readStreamData, neither opening nor closing it, and any IOException propagates to the caller.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;

import com.quarelia.util.StreamReader2;

// Passes a stream on to a DataTableReader
class DataTableStreamReader implements StreamReader2 {

    final DataTableReader target;

    DataTableStreamReader(DataTableReader target) {
        this.target = target;

    }

    @Override
    public void read(InputStream input) throws IOException {
        target.readStreamData(input);
    }

}
