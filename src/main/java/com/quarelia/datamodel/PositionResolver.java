/*
 * Maps a position to a resolved position using a RecordReader.
 */
package com.quarelia.datamodel;

import com.quarelia.util.OperationException;

import java.io.IOException;

public interface PositionResolver<POSITION> {
    POSITION resolve(POSITION position, RecordReader fs) throws IOException, OperationException;
}
