package com.quarelia;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.zip.Checksum;

public class GrowableByteArray extends OutputStream implements ReleasableValue<byte[]> {

	private static final boolean DEBUG = false;

    /**
     * Capacity from which growth is limited by the available memory.
     */
    private static final int MAX_GROW_CHUNK = 10 * 1024 * 1024;

    /**
     * Current contents.
     */
    protected byte[] bytes;

    /**
     * Number of bytes in this buffer.
     */
    protected int count;

    /**
     * Messages used in exceptions, decoded once.
     */
    private static final String[] MESSAGES;

    /**
     * Constructs a new buffer of a specified initial capacity.
     * 
     * @param initialCapacity  desired initial capacity
     */
    public GrowableByteArray(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException(MESSAGES[2] + initialCapacity);
        }

        // Limit initial capacity if large, to account for large temporary data.
        if (initialCapacity > 100 * 1024) {
            final int maxSize = Math.max(1024, (int) Math.min(Integer.MAX_VALUE, RuntimeEnv.getVmMemoryLimit() / 2.1));
            if (initialCapacity > maxSize)
                initialCapacity = maxSize;
        }

        bytes = new byte[initialCapacity];
    }

    /**
     * Constructs a new buffer that wraps the specified bytes.
     * 
     * @param bytes  desired capacity and contents
     */
    public GrowableByteArray(byte[] bytes) {
        this.bytes = bytes;
        this.count = this.bytes.length;
    }

    /**
     * Grows the memory allocated for this buffer to at least the given capacity in bytes.
     * 
     * @param capacity  minimum desired capacity
     */
    public void ensureCapacity(int capacity) {
        this.growBuffer(capacity);
    }

    /**
     * Appends a byte sequence to this buffer.
     * 
     * @param a  data to append
     */
    public void write(final byte[] a) {
        write(a, 0, a.length);
    }

    /**
     * Appends a byte to this buffer.
     * 
     * @param b  value of byte to add (lowest 8 bits are used)
     */
    @Override
    public void write(int b) {
        if (count == Integer.MAX_VALUE) {
            // Since Java arrays index by int, this is as much as we can support.
            throw new NegativeArraySizeException();
        }
        final int newCount = count + 1;
        if (newCount > bytes.length) {
            growBuffer(newCount);
        }
        bytes[count] = (byte) b;
        count = newCount;
    }

    @Override
    public void write(final byte[] a, final int offset, final int length) {
    	
    	if (offset < 0 || offset > a.length || length < 0 ||
    			offset + length > a.length || offset + length < 0) {
    		throw new IndexOutOfBoundsException();
    	}
    	if (length == 0) {
    		return;
    	}
    	final long newCountLong = ((long) count) + length;
        if (newCountLong > Integer.MAX_VALUE) {
            throw new NegativeArraySizeException();
        }
        final int newCount = ((int) newCountLong);
    	if (newCountLong > bytes.length) {
    		growBuffer(newCount);
    	}

    	System.arraycopy(a, offset, bytes, count, length);
    	count = newCount;
    }
    
    private void growBuffer(final int requestedCapacity) {
        final int oldLength = bytes.length;
        grow(requestedCapacity,true);
        if (bytes.length < requestedCapacity) {
            throw new IllegalStateException(MESSAGES[0] + oldLength + MESSAGES[3] + requestedCapacity + MESSAGES[1] + bytes.length);
        }
    }

    private void grow(final int requestedCapacity, boolean canGc) {
        // Normally grow the buffer by doubling the capacity.
        int newLen = (int) Math.min(Integer.MAX_VALUE, Math.max(((long)bytes.length) << 1, requestedCapacity));

        if (newLen >= MAX_GROW_CHUNK) {
            // Once the buffer is large, limit the growth by the available memory,
            // but never below the requested minimum.
            final long limit = RuntimeEnv.getVmMemoryLimit() - 20 * 1024 * 1024;
            final long max = Math.min((((long)bytes.length) + limit) >> 1, limit);
            if (max < requestedCapacity && canGc) {
                System.gc();
                grow(requestedCapacity,false);
                return;
            }
            // With our max computation, if ever the limit is less than requestedCapacity our computed max may be -ve.
            final long smaller = Math.max(Math.min(max, Integer.MAX_VALUE), requestedCapacity);
            if (smaller > Integer.MAX_VALUE) { // Just in case whacky values cause >MAX_VALUE for some reason.
                throw new NegativeArraySizeException();
            }
            // Note our special reduction might even want to shrink the buffer!
            if (newLen > smaller) {
                newLen = (int) smaller;
            }
        }

        bytes = BufferAllocator.instance.allocate(this, newLen); // Now grown.
    }

    /**
     * Writes the contents of this buffer to an output stream.
     */
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes, 0, count);
    }

    public void writeToChunked(OutputStream out) throws IOException, InterruptedException {
        final int CHUNK_SIZE = 1000000;
        final com.quarelia.bean.Bean[] pool = getPool();
        for (int offset = 0; offset < count; offset += CHUNK_SIZE) {
        	// Check for interruption between chunks.
        	if (offset > 0 && Thread.interrupted()) {
        		throw new InterruptedException();
        	}
            out.write(bytes, offset, Math.min(CHUNK_SIZE, count - offset));
            if (pool != null) {
                break;
            }
        }
    }

    /**
     * Resets the byte count.
     * The buffer will not be shrunk by setting the count to zero.
     */
    public void reset() {
        count = 0;
    }

    private byte[] copyBytes() {
        return BufferAllocator.instance.allocate(this, count);
    }

    /**
     * Copies the written data into a newly-allocated {@code byte[]}, if necessary.
     * @see #getBytes
     * @return the resulting array
     */
    public byte[] toByteArray() {
        return bytes.length == count ? bytes : copyBytes();
    }

    /**
     * Returns a view of the written contents.
     * @return a ByteBuffer containing the current data
     */
    public ByteBuffer asByteBuffer() {
        return ByteBuffer.wrap(bytes, 0, count);
    }

    /**
     * Returns the number of bytes written to this buffer.
     * @return number of bytes written
     */
    public int size() {
        return count;
    }

    /**
     * Returns the number of bytes remaining in this buffer.
     * @return number of bytes remaining
     */
    public int remaining() {
        return bytes.length - count;
    }

    /**
     * Returns the capacity of this buffer.
     * @return number of bytes this buffer can hold
     */
    public int capacity() {
        return bytes.length;
    }

    /**
     * Updates the given Checksum with the bytes held in this buffer.
     * @param csum  per-byte checksum to update
     */
    public void updateChecksum(final Checksum csum) {
        csum.update(bytes, 0, count);
    }

    /**
     * Retrieves the string value, decoded with the platform default charset.
     * 
     * @return string value
     * @deprecated depends on the platform default charset
     */
    @Override
    @ApiSignature("java.lang.String(byte[], int, int)")
    @Deprecated
    public String toString() {
        return new String(bytes, 0, count);
    }

    /**
     * Retrieves the string value.
     * 
     * @param charsetName  the character encoding to use
     * @return string value
     * @throws UnsupportedEncodingException
     * @deprecated prefer {@link #decode(Charset)}
     */
    @Deprecated
    public String decodeString(String charsetName) throws UnsupportedEncodingException {
        return new String(bytes, 0, count, charsetName);
    }
    
    /**
     * Retrieves the string value.
     * 
     * @param charset  the character encoding to use
     * @return string value
     */
    public String decode(Charset charset) {
        try {
            return new String(bytes, 0, count, charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrieves the string value, using the given high byte for each char.
     * @param hibyte  top 8 bits of each char
     * @return result
     * @deprecated uses a deprecated String constructor
     */
    @ApiSignature("java.lang.String(byte[], int, int, int)")
    @Deprecated
    public String toStringHighByte(int hibyte) {
        return new String(bytes, hibyte, 0, count);
    }

    /**
     * Does nothing.
     */
    @Override
    public void close() throws IOException {
    }

    /**
     * Releases the byte array.
     * 
     * @see #getBytes
     */
    @Override
    public void release() {
        bytes = null;
    }

    /**
     * Returns the backing array of this buffer.
     * 
     * @see #toByteArray
     * @see #release
     * @return may be null if this object has been released
     */
    @Override
    public byte[] getBytes() {
        return bytes;
    }

    private static com.quarelia.bean.Bean[] pool = null;

    public static void setPool(final com.quarelia.bean.Bean[] a) {
        GrowableByteArray.pool = a;
    }

    public static com.quarelia.bean.Bean[] getPool() {
        return GrowableByteArray.pool;
    }

    static {
        setPool(null);
        final String[] strings = new String[4];
        final int next = decodeChunks("", '\u0012', 27, strings, 0);
        decodeChunks("", '\u001b', 7, strings, next);
        MESSAGES = strings;
    }

    /**
     * Decodes the strings packed into the given data, each following a char holding its length,
     * except the first, whose length is given.
     * 
     * @return index after the last decoded string
     */
    private static int decodeChunks(String data, int firstLength, int key, String[] out, int index) {
        int start = 0;
        int length = firstLength;
        if (data.length() != 0) while (true) {
            out[index++] = decodeChunk(data.substring(start, start + length), key);
            start += length;
            if (start >= data.length()) {
                return index;
            }
            length = data.charAt(start);
            start++;
        }
        return index;
    }

    private static String decodeChunk(String chunk, int key) {
        final char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
        }
        return new String(chars).intern();
    }

    private static int mask(int position) {
        switch (position) {
            case 0:
                return 79;
            case 1:
                return 101;
            case 2:
                return 62;
            case 3:
                return 6;
            case 4:
                return 82;
            case 5:
                return 35;
            default:
                return 60;
        }
    }

}
