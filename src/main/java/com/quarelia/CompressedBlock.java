/*
 * Models the header of one block in a compressed stream: compressed and uncompressed lengths, a
 * storage type and a checksum. toBytes and write emit the magic bytes followed by 13 little-endian
 * bytes. read parses the same layout back and passes the values through the constructor, so both
 * directions keep the same rules. An EOF block marks an end: read returns EMPTY when input stops
 * at a header boundary, and it reads past EOF markers found mid-stream.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

class CompressedBlock {

    /**
     * Zero lengths and a zero checksum are the only values the constructor accepts for EOF.
     */
    static final CompressedBlock EMPTY = new CompressedBlock(0, 0, BlockType.EOF, 0);

    private static final byte[] MAGIC = { };

    private static final int FIXED_HEADER_SIZE = 9; // compressedLength +
                                                    // uncompressedLength + type

    private static final int INT_SIZE = 4;

    /**
     * The magic bytes plus 13: two 4-byte lengths, one type byte and a 4-byte checksum.
     */
    static final int TOTAL_SIZE = MAGIC.length + FIXED_HEADER_SIZE + INT_SIZE;

    /**
     * Must stay below MAGIC and TOTAL_SIZE, because toBytes reads both while the class
     * initializes.
     */
    static final byte[] EMPTY_BYTES = EMPTY.toBytes();

    final int compressedLength;

    final int uncompressedLength;

    final int checksum;

    private final BlockType type;

    private static final String[] errorMessages;

    /** How the data of a block is stored; the end marker carries no data. */
    enum BlockType {
        NOT_COMPRESSED(0),
        LZ4(1),
        EOF(2);

        final byte code;

        BlockType(final int code) {
            this.code = (byte) code;
        }

        static BlockType fromCode(final byte code) throws IOException {
            for (final BlockType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IOException("Unknown block type " + code);
        }
    }

    // unpack the string table
    static {
        // The first chunk is 23 chars long, and the char after each chunk gives the length of the
        // next one. Each char is XORed with 101 ^ key, where key cycles through seven values by
        // position. The result is interned into the next slot of errorMessages.
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\u0017';
        int offset = -1;
        if (packedLength != 0)
        if (packed.length() > 0) while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength)
                    .toCharArray();
            int pos = 0;
            do {
                final int key;
                switch (pos % 7) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 23;
                    break;
                case 4:
                    key = 82;
                    break;
                case 5:
                    key = 77;
                    break;
                default:
                    key = 110;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ (101 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        errorMessages = decoded;
    }

    /**
     * Neither length may be negative, a data block needs both lengths above zero, and EOF needs
     * both lengths and the checksum at zero. Any breach throws IllegalStateException, which read
     * lets escape for a bad header.
     */
    CompressedBlock(final int compressedLength, final int uncompressedLength,
            final BlockType type, final int checksum) {
        if (uncompressedLength < 0) {
            throw new IllegalStateException();
        }
        if (compressedLength < 0) {
            throw new IllegalStateException();
        }
        if ((uncompressedLength == 0 || compressedLength == 0)
                && type != BlockType.EOF) {
            throw new IllegalStateException();
        }
        if (type == BlockType.EOF) {
            if (compressedLength != 0 || uncompressedLength != 0 || checksum != 0) {
                throw new IllegalStateException();
            }
        }
        this.uncompressedLength = uncompressedLength;
        this.compressedLength = compressedLength;
        this.type = type;
        this.checksum = checksum;
    }

    /**
     * Writes magic, compressedLength, uncompressedLength, type code and checksum in that order.
     */
    byte[] toBytes() {
        final byte[] ret = new byte[TOTAL_SIZE];
        int off = 0;
        System.arraycopy(MAGIC, 0, ret, 0, MAGIC.length);
        off += MAGIC.length;
        writeInt(ret, off, this.compressedLength);
        off += INT_SIZE;
        writeInt(ret, off, this.uncompressedLength);
        off += INT_SIZE;
        ret[off++] = this.type.code;
        writeInt(ret, off, this.checksum);
        off += INT_SIZE;
        if (off != TOTAL_SIZE) {
            throw new IllegalStateException();
        }
        return ret;
    }

    boolean isEof() {
        return this.type == BlockType.EOF;
    }

    boolean isLz4() {
        return this.type == BlockType.LZ4;
    }

    boolean isNotCompressed() {
        return this.type == BlockType.NOT_COMPRESSED;
    }

    /**
     * End of input before the first header byte returns EMPTY. End of input after it throws
     * IOException with errorMessages[1], and a magic mismatch uses errorMessages[0].
     */
    static CompressedBlock read(final InputStream in) throws IOException {
        final byte[] bytes = new byte[TOTAL_SIZE];
        final String[] errorMsgs = Lz4InputStream.getStringTable();
        for (int i = 0; i < TOTAL_SIZE; i++) {
            final int buf = in.read();
            if (buf < 0) {
                if (i == 0) {
                    // clean end of input
                    return EMPTY;
                } else {
                    throw new IOException(errorMessages[1]);
                }
            }
            bytes[i] = (byte) buf;
            if (errorMsgs != null) {
                break;
            }
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (bytes[i] != MAGIC[i]) {
                throw new IOException(errorMessages[0]);
            }
            if (errorMsgs != null) {
                break;
            }
        }
        int off = MAGIC.length;
        final int compressedLength = readInt(bytes, off);
        off += INT_SIZE;
        final int uncompressedLength = readInt(bytes, off);
        off += INT_SIZE;
        // An unknown type code throws IOException before the lengths are checked.
        final BlockType type = BlockType.fromCode(bytes[off++]);
        final int checksum = readInt(bytes, off);
        off += INT_SIZE;
        if (off != TOTAL_SIZE) {
            throw new IllegalStateException();
        }
        final CompressedBlock ret = new CompressedBlock(compressedLength,
                uncompressedLength, type, checksum);
        if (ret.isEof()) {
            // skip end markers and keep reading
            return read(in);
        }
        return ret;
    }

    static void write(final OutputStream out, final CompressedBlock block)
            throws IOException {
        out.write(block.toBytes());
    }

    /**
     * Little-endian: 0x01020304 is stored as 04, 03, 02, 01 from off upward.
     */
    private static void writeInt(final byte[] bytes, final int off,
            final int value) {
        bytes[off] = (byte) value;
        bytes[off + 1] = (byte) (value >> 8);
        bytes[off + 2] = (byte) (value >> 16);
        bytes[off + 3] = (byte) (value >> 24);
    }

    /**
     * Inverse of writeInt. The top byte needs no mask because << 24 shifts its sign extension out.
     * The other three are masked so that a byte such as 0x80 adds 128 rather than setting every
     * high bit.
     */
    private static int readInt(final byte[] bytes, final int off) {
        final int b1 = bytes[off + 3];
        final int b2 = bytes[off + 2] & 0xff;
        final int b3 = bytes[off + 1] & 0xff;
        final int b4 = bytes[off] & 0xff;
        return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
    }

    /**
     * Takes uncompressedLength first but hands it to the constructor second.
     */
    static CompressedBlock createLz4(final int uncompressedLength,
            final int compressedLength, final int checksum) {
        return new CompressedBlock(compressedLength, uncompressedLength,
                BlockType.LZ4, checksum);
    }

    /**
     * Both lengths are len, so len 0 throws IllegalStateException.
     */
    static CompressedBlock createUncompressed(final int len, final int checksum) {
        return new CompressedBlock(len, len, BlockType.NOT_COMPRESSED, checksum);
    }

    /**
     * Checksum of the first len bytes of b. The int cast keeps the 32 CRC bits, so 0xFFFFFFFF
     * becomes -1, which writeInt and readInt carry unchanged.
     */
    static int crc32(final byte[] b, final int len) {
        final CRC32 crc32 = new CRC32();
        crc32.update(b, 0, len);
        return (int) crc32.getValue();
    }

    BlockType getType() {
        return this.type;
    }

}
