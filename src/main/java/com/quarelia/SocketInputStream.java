/*
 * An InputStream over a SocketChannel that waits on a selector registered for reads. Bytes go
 * through a 1024-byte buffer kept in write mode between calls. fillBuffer blocks until the buffer
 * holds data, then each read flips the buffer, takes bytes and compacts it back. available reports
 * the buffered count, and close shuts down only the input side.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class SocketInputStream extends InputStream
{
    private static final boolean traceReads = false;
    private static final boolean traceWrites = false;
    private static final boolean traceSelects = false;
    private final SocketChannel channel;
    /**
     * Kept in write mode between calls, so its position equals the number of unread buffered
     * bytes.
     */
    private final ByteBuffer buffer;
    private final Selector selector;
    private static final String errorMessage;

    static {
        char[] chars = "".toCharArray();
        int j = 0;
        if (chars.length != 0) do {
            int mask;
            switch (j % 7) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 7;
                    break;
                case 2:
                    mask = 63;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[j] = (char) (chars[j] ^ (21 ^ mask));
        } while (++j < chars.length);
        errorMessage = new String(chars).intern();
    }
    
    public SocketInputStream(final SocketChannel channel) throws IOException {
        super();
        this.buffer = ByteBuffer.allocate(1024);
        this.channel = channel;
        this.selector = Selector.open();
        // 1 = SelectionKey.OP_READ
        channel.register(this.selector, 1);
        // When no registry instance exists, SocketOutputStream's shared flags become a new
        // five-entry array, which fillBuffer reads.
        if (Bean.getRegistryInstance() == null) {
            SocketOutputStream.setFlags(new int[5]);
        }
    }
    
    @Override
    public int read() throws IOException {
        if (!this.fillBuffer()) {
            return -1;
        }
        this.buffer.flip();
        final byte b = this.buffer.get();
        this.buffer.compact();
        // Masking maps a byte such as -1 to 255, keeping results in 0–255 so -1 means only end of
        // stream.
        return b & 0xFF;
    }
    
    @Override
    public int read(final byte[] dst, final int off, final int len) throws IOException {
        if (!this.fillBuffer()) {
            return -1;
        }
        this.buffer.flip();
        // Returns what is already buffered, up to len, without waiting for more: with 10 bytes
        // buffered and len 4 it returns 4 and keeps 6 for the next call.
        final int readLength = Math.min(len, this.buffer.remaining());
        this.buffer.get(dst, off, readLength);
        this.buffer.compact();
        return readLength;
    }
    
    private boolean fillBuffer() throws IOException {
        final int[] cache = SocketOutputStream.getFlags();
        // Loops only while the buffer is empty and the channel is connected with input open. The
        // selected keys are cleared so the next select does not report a stale key, and a read of
        // -1 means end of stream. When the shared flags are non-null, both loops stop after one
        // pass.
        while (this.buffer.position() == 0 && this.channel.isConnected() && !this.channel.socket().isInputShutdown()) {
            if (this.selector.select() == 0) {
                continue;
            }
            final Iterator keys = this.selector.selectedKeys().iterator();
            while (keys.hasNext()) {
                keys.next();
                keys.remove();
                if (cache != null) {
                    break;
                }
            }
            final int length = this.channel.read(this.buffer);
            if (length < 0) {
                return false;
            }
            if (cache != null) {
                break;
            }
        }
        // Checked after the loop, so a disconnected channel or shut-down input raises IOException
        // even when bytes are still buffered; this includes any read after close.
        if (!this.channel.isConnected() || this.channel.socket().isInputShutdown()) {
            throw new IOException(SocketInputStream.errorMessage);
        }
        return true;
    }
    
    @Override
    public int available() throws IOException {
        // Reports buffered bytes only, without touching the channel.
        return this.buffer.position();
    }
    
    @Override
    public void close() throws IOException {
        // Only shuts down the input side, which makes later reads throw through the check in
        // fillBuffer.
        this.channel.socket().shutdownInput();
    }
}
