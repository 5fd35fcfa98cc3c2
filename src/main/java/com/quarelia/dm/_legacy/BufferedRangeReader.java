/*
 * Reads a byte range of the file named by path through a chain of streams. The buffered
 * random-access file feeds a BlockReader, then a MarkableInputStream buffer, then a
 * LimitedInputStream bounded to the range, and finally either an EndianDataInput or a
 * DataInputStream. configure or setPath must be called before openRange or openDefault, which
 * create the file and build the chain. slice builds a second reader over the same file with its
 * own chain.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.LimitedInputStream;
import com.quarelia.util.MarkableInputStream;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferedRangeReader extends RangeReader {

    private String path;

    protected BufferedRandomAccessFile file;
    protected BlockReader source;
    protected MarkableInputStream buffer;
    protected LimitedInputStream range;
    protected boolean useDataInput;
    protected DataInput dataInput;
    protected long totalLength;

    public void setPath(String path) {
        configure(path, false);
    }

    public void configure(String path, boolean useDataInput) {
        this.path = path;
        this.useDataInput = useDataInput;
    }

    @Override
    public RangeReader slice(long startPosition, long sectionLength, int bufferSize) throws IOException {
        // duplicate carries over only path, so useDataInput is false on the copy and the slice
        // reads through DataInputStream. The copy shares this file, so closing it also closes the
        // file the parent uses.
        BufferedRangeReader s = (BufferedRangeReader) duplicate();
        s.file = file;
        file.seek(startPosition);
        s.initStreams(startPosition, sectionLength, bufferSize);
        return s;
    }

    @Override
    public long getPosition() throws IOException {
        // Position and seek act on the shared file directly, bypassing the buffered range chain.
        return file.getPosition();
    }

    @Override
    public void seek(long pos) throws IOException {
        file.seek(pos);
    }

    public void openDefault() throws IOException {
        // Reads the whole file from offset 0 with no practical length limit and an 8192-byte
        // buffer.
        openRange(0, Long.MAX_VALUE, 8192);
    }

    @Override
    public void openRange(long startPosition, long sectionByteLength, int bufferSize) throws IOException {
        file = new BufferedRandomAccessFile(path);
        initStreams(startPosition, sectionByteLength, bufferSize);
    }

    private void initStreams(long startPosition, long sectionByteLength, int bufferSize) throws IOException {
        totalLength = file.getLength();
        file.seek(startPosition);
        source = new BlockReader(file);
        buffer = new MarkableInputStream(source, bufferSize);
        range = new LimitedInputStream(buffer, startPosition, sectionByteLength);
        if (useDataInput) {
            dataInput = new EndianDataInput(range);
        } else {
            dataInput = new DataInputStream(range);
        }
    }

    @Override
    public void close2() throws IOException {
        // Closes from the outermost wrapper inward to the file.
        if (dataInput instanceof InputStream) {
            ((InputStream) dataInput).close();
        }
        range.close();
        buffer.close();
        source.close();
        file.close();
    }

    @Override
    protected void copyState(RangeReader parent) {
        BufferedRangeReader pm = (BufferedRangeReader) parent;
        this.path = pm.path;
    }

    @Override
    public long getLength() {
        return range.getPosition();
    }

    @Override
    public long getTotalLength() {
        return totalLength;
    }

    @Override
    public DataInput asDataInput() {
        return dataInput;
    }

    @Override
    public InputStream asInputStream() {
        return (InputStream) dataInput;
    }
}
