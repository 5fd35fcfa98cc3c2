package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.SeekableInputStream2;

/**
 * The reader of a record file whose header stands where the file's first long points (the files that
 * {@link RecordFileStream} knows by the alternative magic number): a record stream of its own over the same
 * seekable stream, read from where that stream stands.
 */
class DataReader extends RecordFileStream {

    private DataReader(SeekableInputStream2 in) {
        super(() -> in, null, null, null, false, FormatSettings.DEFAULT);
    }

    static DataReader open(SeekableInputStream2 in) {
        return new DataReader(in);
    }
}
