package com.quarelia.datamodel;

import com.quarelia.CompressionMode;
import com.quarelia.DateConversionBehaviour;
import com.quarelia.RecordFileStream;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SyncFileOutputStream;
import com.quarelia.util.res.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VersionedFileStore extends RecordFileStream implements RowProvider {

    private final RecordSetLoader mappedView;

    private final Resource fileHandle;

    private final boolean updateHeader;

    private static final String[] lookupStrings;

    public VersionedFileStore(Resource fileHandle, CompressionMode compressionMode, boolean useLatin1, boolean updateHeader, FormatSettings dateTimeSettings) {
        this(fileHandle, compressionMode, useLatin1, updateHeader, dateTimeSettings, DateConversionBehaviour.AUTO);
    }

    public VersionedFileStore(Resource fileHandle, CompressionMode compressionMode, boolean useLatin1, boolean updateHeader, FormatSettings dateTimeSettings, DateConversionBehaviour dateConversionBehaviour) {
        super(() -> new FileInputStream(fileHandle.getFile()), () -> fileHandle.openOutputStream(null, useLatin1, true), compressionMode, 0x4E20L, useLatin1, dateTimeSettings, dateConversionBehaviour);
        this.fileHandle = fileHandle;
        if (fileHandle.getFile() == null) {
            throw new IllegalStateException(lookupStrings[2]);
        }
        this.mappedView = new RecordSetLoader(this);
        this.updateHeader = updateHeader;
    }

    @Override
    public DataTable readRows(Position2 start) throws IOException {
        final DataTable table = this.mappedView.readRows(start);
        return table == null || table instanceof DataTable ? table : new DataTable(table.getColumns(), table.getColumnData());
    }

    @Override
    protected void writeRecordCount(long count) throws IOException {
        long version;
        if (this.updateHeader) {
            super.endWrite();
            File file = this.fileHandle.getFile();
            try (RandomAccessFile stream = new RandomAccessFile(file, lookupStrings[0]);){
                long magic = stream.readLong();
                if (magic != 199554247L) {
                    throw new IOException(lookupStrings[1]);
                }
                version = stream.readInt();
                if (version >= 2L) {
                    if (version >= 3L) {
                        stream.readByte();
                    }
                    this.recordsPosition = count;
                    stream.writeLong(count);
                    SyncFileOutputStream.syncQuietly(stream.getFD(), this.fileHandle);
                }
            }
        }
    }

    /** Finishes the writing: what is pending is written out with the record count, so that the rows can be read. */
    public void flush() throws IOException {
        endWrite();
    }

    /** Moves the reading back to the first row: the read stream is closed, and the next read opens it again. */
    public void rewind() throws IOException {
        endRead();
    }

    public long getTimestamp() {
        return this.recordsPosition;
    }

    void attach(ProcessingPolicy fixPolicy) {
        this.mappedView.setPrefetchMode(fixPolicy);
    }

    // Decodes the class's string table: length-prefixed chunks, each XOR-masked.
    static {
        String[] strings = new String[3];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0002';
        int offset = -1;
        if (encoded.length() == 0) lookupStrings = strings; else while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 88;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 20;
                        break;
                    case 4:
                        key = 28;
                        break;
                    case 5:
                        key = 126;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (52 ^ key));
                pos++;
            } while (pos < chars.length);
            strings[index++] = new String(chars).intern();
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            lookupStrings = strings;
            break;
        }
    }
}
