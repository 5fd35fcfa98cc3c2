/*
 * Frames serialized values with a fixed header so that a reader can reject foreign streams and
 * skip stale ones. write emits a magic int, a format version byte, a per-subclass kind byte and
 * the running software's version string, then hands the payload to writeBody. read checks the same
 * fields in the same order before calling readBody. A wrong magic number or kind throws
 * IOException, while a different format or software version returns null. Header and body share
 * one wrapped stream, so readBody must consume exactly what writeBody produced.
 */
package com.quarelia.entity;

import com.quarelia.util.Chain;
import com.quarelia.util.HashedValue;
import com.quarelia.util.StreamCodec;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Template for writing and reading values to codec streams:
 * writes and reads a header identifying the file type and version.
 * Subclasses implement #readBody and #writeBody.
 *
 */
public abstract class VersionedSerializer<A extends Chain<A,B>, B extends HashedValue<A,B>> implements StreamCodec<A,B> {
    
    /**
     * Kind flag
     */
    public static final byte KIND_DEFAULT = 1;
    
    /**
     * Magic number written at the start of every stream
     */
    private static final int MAGIC_NUMBER = -1862737726;
    
    /**
     * Version of the stream format
     */
    private static final byte FORMAT_VERSION = 2;
    
    /**
     * Identifies which serializer wrote a stream; read rejects any stream whose kind byte differs
     * from this value.
     */
    private final byte kind;

    /**
     * Two error texts: index 1 for a bad magic number and index 0 for a kind mismatch.
     */
    private static final String[] MESSAGES;

    // Builds the message table from its encoded form
    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Length of the first chunk; later lengths come from the character just before each chunk.
        char chunkLength = '\f';
        int offset = -1;
        if (encoded.isEmpty()) MESSAGES = decoded; else
        outer: while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int charCount = chars.length;
            int position = 0;
            int limit = charCount;
            char[] buffer = chars;
            // Every chunk uses this same seed; each character is XORed with it and with a mask
            // chosen by position modulo 7.
            int key = 95;
            int stage;
            if (charCount <= 1) {
                stage = 0;
            } else {
                stage = 1;
            }
            while (true) {
                if (stage == 0) {
                    int xorKey = key;
                    char[] target = buffer;
                    int slot = position;
                    while (true) {
                        char[] out = target;
                        int outSlot = slot;
                        int outKey = xorKey;
                        char original = target[slot];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 68;
                                break;
                            case 1:
                                mask = 123;
                                break;
                            case 2:
                                mask = 52;
                                break;
                            case 3:
                                mask = 59;
                                break;
                            case 4:
                                mask = 113;
                                break;
                            case 5:
                                mask = 28;
                                break;
                            default:
                                mask = 112;
                                break;
                        }
                        out[outSlot] = (char) (original ^ (outKey ^ mask));
                        position++;
                        if (key != 0) {
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        slot = key;
                    }
                    stage = 1;
                    continue;
                }
                int remaining = limit;
                limit = remaining;
                // Once every character of the chunk is processed, it is stored and the offset
                // moves past it; the table is published after the last chunk.
                if (remaining <= position) {
                    String value = new String(buffer).intern();
                    decoded[count++] = value;
                    if ((offset += chunkLength) < encodedLength) {
                        chunkLength = encoded.charAt(offset);
                        break;
                    }
                    MESSAGES = decoded;
                    break outer;
                }
                stage = 0;
            }
        }
    }
    
    /**
     * kind is written into every header and must match on read; KIND_DEFAULT is the kind constant
     * provided here.
     */
    public VersionedSerializer(byte kind) {
        this.kind = kind;
    }
    
    @Override
    public final void write(A value, OutputStream stream, TaskNode context) throws IOException {
        // DataOutputStream writes big-endian: a 4-byte magic number, one byte each for format
        // version and kind, then the version string in modified UTF-8 with a 2-byte length prefix.
        DataOutputStream codecStream = new DataOutputStream(stream);
        
        // Write signature bytes to identify the file type
        codecStream.writeInt(MAGIC_NUMBER);
        
        // Write file format version
        codecStream.writeByte(FORMAT_VERSION);
        
        // Write file type
        codecStream.writeByte(kind);
        
        // Write software version identifier
        codecStream.writeUTF(Version.displayString());
        
        // The wrapper is neither flushed nor closed here, so the body goes to the same stream
        // right after the version string.
        writeBody(value, codecStream, context);
    }

    protected abstract void writeBody(A value, DataOutputStream codecStream, TaskNode context) throws IOException;
    
    @Override
    public final A read(InputStream stream, B expectedHash) throws IOException {
        final DataInputStream codecStream = new DataInputStream(stream);

        // Identify file type from these signature bytes
        final int magicNumber = codecStream.readInt();
        // A wrong magic number means the stream is not in this format at all, so it fails with
        // IOException rather than returning null.
        if(magicNumber != MAGIC_NUMBER) throw new IOException(MESSAGES[1]);
        
        // Check file format version
        final byte formatVersion = codecStream.readByte();
        // A different format version returns null at once, leaving the kind, version string and
        // body unread on the stream.
        if(formatVersion != FORMAT_VERSION) return null;
        
        // Check file type
        final byte fileKind= codecStream.readByte();
        // The stream was written by a serializer of another kind, which is treated as an error
        // rather than as stale data.
        if(fileKind != kind) throw new IOException(MESSAGES[0]);
        
        // Check software version
        final String currentVersion = Version.displayString();
        final String fileVersion = codecStream.readUTF();
        // Data written by a build whose Version.displayString() differs from the running one is
        // skipped by returning null.
        if(!ValueUtils.equalObjects(fileVersion, currentVersion)) return null;
        
        // expectedHash is passed through unchanged; only readBody uses it.
        return readBody(codecStream, expectedHash);
    }
    
    protected abstract A readBody(DataInputStream codecStream, B expectedHash) throws IOException;
}
