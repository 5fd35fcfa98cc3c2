package com.quarelia;

import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.quarelia.bean.Bean;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.ClosedByInterruptException;

class KryoBinaryStream implements BinaryStream
{
    private static final int BUFFER_SIZE = 0x100000;
    private Output output;
    private FileOutputStream fileOutput;
    private SeekableInputStream2 sourceStream;
    private Input input;

    @Override
    public void writeResource(Resource resource)
            throws IOException
    {
        writeTo(resource.openOutputStream());
    }

    @Override
    public void writeResourceFlagged(Resource resource, boolean flag)
            throws IOException
    {
        writeTo(resource.openOutputStream(flag));
    }

    @Override
    public void writeTo(OutputStream stream)
    {
        if (stream instanceof FileOutputStream) {
            fileOutput = (FileOutputStream)stream;
        }
        output = new Output(stream, 0x100000);
    }

    @Override
    public Long readNullableLong()
            throws IOException
    {
        return fileOutput != null ? fileOutput.getChannel().position() + output.position() : null;
    }

    @Override
    public void writeByte(byte value)
            throws IOException
    {
        try {
            output.writeByte(value);
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public void writeBytes(byte[] bytes)
            throws IOException
    {
        try {
            output.write(bytes);
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public void writeInt(int value)
            throws IOException
    {
        try {
            output.writeInt(value);
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public void writeVarLong(long value)
            throws IOException
    {
        try {
            output.writeLong(value);
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public void writeDouble(double value)
            throws IOException
    {
        try {
            output.writeDouble(value);
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public void writeString(String value)
            throws IOException
    {
        try {
            output.writeString(value);
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public void flush3()
            throws IOException
    {
        if (output == null) {
            return;
        }
        try {
            output.flush();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
        output.getOutputStream().flush();
    }

    @Override
    public void reset()
            throws IOException
    {
        if (output != null) {
            try {
                output.close();
            } catch (KryoException e) {
                throw toIOException(e);
            }
            output = null;
        }
    }

    @Override
    public void writeRef(Resource resource) throws IOException {
        writeFromStream(new FileInputStream(resource.getFile()));
    }

    @Override
    public void writeFromStream(InputStream stream)
    {
        Bean[] beanCache = ResolverRegistry.getCache();
        if (stream instanceof SeekableInputStream2) {
            sourceStream = (SeekableInputStream2)stream;
            if (beanCache != null && stream instanceof FileInputStream) {
                sourceStream = new FileSeekableStream((FileInputStream) stream);
            }
        }
        else if (stream instanceof FileInputStream) {
            sourceStream = new FileSeekableStream((FileInputStream) stream);
        }
        input = new Input(stream, 0x100000);
    }

    @Override
    public void writeLong(long position)
            throws IOException
    {
        Bean[] beanCache = ResolverRegistry.getCache();
        if (sourceStream == null) {
            throw new UnsupportedOperationException(strings[1]);
        }
        if (position < 0L) {
            return;
        }

        long sourceLength = sourceStream.length4();
        // reuse the buffered data when the target lies inside it, otherwise seek the source
        if (position < input.limit() && position > sourceLength - input.limit()) {
            input.setPosition((int) (position - sourceLength + input.limit()));
            if (beanCache == null) {
                return;
            }
        }
        sourceStream.seek(position);
        input.setInputStream(sourceStream);
        if (beanCache != null) {
            throw new UnsupportedOperationException(strings[1]);
        }
    }

    @Override
    public boolean readBoolean()
            throws IOException
    {
        try {
            return input.end();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public byte readByte()
            throws IOException
    {
        try {
            return input.readByte();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public int readInt()
            throws IOException
    {
        try {
            return input.readInt();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public long readLong()
            throws IOException
    {
        try {
            return input.readLong();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public double readDouble()
            throws IOException
    {
        try {
            return input.readDouble();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public String readString()
            throws IOException
    {
        try {
            return input.readString();
        }
        catch (KryoException e) {
            throw toIOException(e);
        }
    }

    @Override
    public long readVarLong()
            throws IOException
    {
        Bean[] beanCache = ResolverRegistry.getCache();

        if (sourceStream == null) {
            throw new UnsupportedOperationException(strings[4]);
        }

        long sourceLength = sourceStream.length4();
        long inputPos = input.position();
        if (sourceLength < input.limit()) {
            throw new IllegalStateException(strings[3] + sourceLength + strings[0] + input.limit() + strings[2] + inputPos);
        }

        long result = sourceLength - input.limit() + inputPos;
        if (beanCache != null) {
            Bean.setStrings(new String[5]);
        }
        return result;
    }

    @Override
    public int getPosition()
    {
        return input.limit() - input.position();
    }

    @Override
    public byte[] toByteArray()
    {
        int pos = getPosition();
        if (pos == 0) {
            return null;
        }

        byte[] bytes = new byte[pos];
        System.arraycopy(input.getBuffer(), input.position(), bytes, 0, pos);
        return bytes;
    }

    @Override
    public void close()
            throws IOException
    {
        if (input != null) {
            try {
                input.close();
            }
            catch (KryoException e) {
                throw toIOException(e);
            }
            input = null;
            sourceStream = null;
        }
    }


    private static IOException toIOException(KryoException kryoException) throws IOException {
        if (isInterruptedIo(kryoException)) {
            throw new WrappedException(kryoException);
        }
        Throwable cause = kryoException.getCause();
        if (cause instanceof IOException) {
            throw (IOException)cause;
        }
        throw kryoException;
    }

    private static boolean isInterruptedIo(KryoException kryoException)
    {
        return kryoException.getCause() instanceof ClosedByInterruptException && Thread.currentThread().isInterrupted();
    }

    // decodes the string constants used in the exception messages
    private static final String[] strings;

    static
    {
        String[] decoded = new String[5];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0003';
        int position = -1;
        int key = 11;
        boolean secondPart = false;
        if (data.length() != 0) while (true)
        {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                    case 0: mask = 125; break;
                    case 1: mask = 34; break;
                    case 2: mask = 48; break;
                    case 3: mask = 27; break;
                    case 4: mask = 108; break;
                    case 5: mask = 93; break;
                    default: mask = 35; break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
            }
            else if (!secondPart) {
                data = "";
                dataLength = data.length();
                chunkLength = '\u0016';
                position = -1;
                key = 51;
                secondPart = true;
            }
            else {
                break;
            }
        }
        strings = decoded;
    }

}
