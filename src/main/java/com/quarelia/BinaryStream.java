package com.quarelia;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface BinaryStream {

    void writeTo(OutputStream stream) throws IOException;

    void flush3() throws IOException;

    void writeResource(Resource res) throws IOException;

    void writeResourceFlagged(Resource res, boolean includeChildren) throws IOException;

    void reset() throws IOException;

    void writeFromStream(InputStream stream) throws IOException;

    public static BinaryStream create() {
        return new KryoBinaryStream();
    }

    void writeRef(Resource res) throws IOException;

    void writeLong(long value) throws IOException;

    long readVarLong() throws IOException;

    Long readNullableLong() throws IOException;

    void writeVarLong(long val) throws IOException;

    boolean readBoolean() throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    long readLong() throws IOException;

    double readDouble() throws IOException;

    String readString() throws IOException;

    int getPosition();

    byte[] toByteArray();

    void writeByte(byte val) throws IOException;

    void writeBytes(byte[] bb) throws IOException;

    void writeInt(int val) throws IOException;

    void writeDouble(double val) throws IOException;

    void writeString(String formula) throws IOException;

    void close() throws IOException;

    /** Writes out what the stream holds for its output ({@link #flush3()}). */
    default void flush() throws IOException {
        flush3();
    }

    /** Points the stream's output at the given stream ({@link #writeTo(OutputStream)}). */
    default void setStream(OutputStream stream) throws IOException {
        writeTo(stream);
    }

    /** Points the stream's input at the given stream ({@link #writeFromStream(InputStream)}). */
    default void setStream(InputStream stream) throws IOException {
        writeFromStream(stream);
    }

    /** The bytes read ahead into the input buffer and not consumed yet, or null ({@link #toByteArray()}). */
    default byte[] getBufferedBytes() {
        return toByteArray();
    }
}
