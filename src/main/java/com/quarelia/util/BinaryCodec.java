/*
 * Static helpers that turn numbers into big-endian bytes and back, render bytes as hex and back,
 * and write objects with Java serialization. writeUTF and readUTF form a pair: a 4-byte length
 * followed by modified UTF-8 bytes, with a length of -1 standing for a null string. The static
 * block fills the strings table once, when the class loads, and fromHex and writeUTF later use it
 * for error text.
 */
package com.quarelia.util;

import com.quarelia.ByteOutputStream;
import com.quarelia.RuntimeEnv;
import com.quarelia.bean.Bean;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UTFDataFormatException;

public class BinaryCodec {
    /**
     * Message fragments: fromHex puts entry 0 before the bad input, and writeUTF puts entries 1
     * and 2 around the encoded length.
     */
    private static final String[] strings;

    // Decodes the packed string table: each character is XOR-ed with 13 and a rotating 7-entry key
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001c';
        int index = -1;
        while (packedLength > 0) {
            index++;
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 2;
                        break;
                    case 4:
                        key = 60;
                        break;
                    case 5:
                        key = 7;
                        break;
                    default:
                        key = 121;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (13 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((index += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(index);
        }
        strings = decoded;
    }

    /**
     * Writes obj with standard Java serialization into an in-memory buffer that starts at 1024
     * bytes and returns the bytes.
     */
    public static byte[] serialize(Object obj) {
        try {
            ByteOutputStream out = new ByteOutputStream(1024);
            ObjectOutputStream ost = new ObjectOutputStream(out);
            ost.writeObject(obj);
            // Closing the object stream first flushes the block data it buffers into out, so
            // toByteArray returns the whole record.
            ost.close();
            out.close();
            return out.toByteArray();
        }
        catch (Exception e) {
            // The failure is logged with its caller and then rethrown unchecked, so callers never
            // get a null or partial array.
            ErrorLogger.reportWithCaller(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets bw write itself, with path, into a fresh buffer and returns what it wrote.
     */
    public static byte[] writeTo(BinaryWritable bw, String path) throws IOException {
        ByteOutputStream _out = new ByteOutputStream(1024);
        bw.write(_out, path);
        return _out.toByteArray();
    }

    /**
     * Big-endian, high byte first: 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte)(value >>> 8 & 255), (byte)(value >>> 0 & 255)};
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{};
    }

    /**
     * Writes into the caller's array; offset and offset + 1 must be in range or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static void putShort(short shortVal, byte[] bytes, int offset) {
        bytes[offset + 0] = (byte)(shortVal >>> 8 & 255);
        bytes[offset + 1] = (byte)(shortVal >>> 0 & 255);
    }

    /**
     * Same big-endian order over four bytes: 0x01020304 at offset 2 sets bytes[2..5] to 1, 2, 3,
     * 4.
     */
    public static void putInt(int intVal, byte[] bytes, int offset) {
        bytes[offset + 0] = (byte)(intVal >>> 24 & 255);
        bytes[offset + 1] = (byte)(intVal >>> 16 & 255);
        bytes[offset + 2] = (byte)(intVal >>> 8 & 255);
        bytes[offset + 3] = (byte)(intVal >>> 0 & 255);
    }

    /**
     * Eight bytes, most significant first; the caller must leave room for offset + 7.
     */
    public static void putLong(long longVal, byte[] bytes, int offset) {
        bytes[offset + 0] = (byte)(longVal >>> 56 & 255L);
        bytes[offset + 1] = (byte)(longVal >>> 48 & 255L);
        bytes[offset + 2] = (byte)(longVal >>> 40 & 255L);
        bytes[offset + 3] = (byte)(longVal >>> 32 & 255L);
        bytes[offset + 4] = (byte)(longVal >>> 24 & 255L);
        bytes[offset + 5] = (byte)(longVal >>> 16 & 255L);
        bytes[offset + 6] = (byte)(longVal >>> 8 & 255L);
        bytes[offset + 7] = (byte)(longVal >>> 0 & 255L);
    }

    public static byte[] longToBytes(long value) {
        return RuntimeEnv.emptyBytes(value);
    }

    public static short readShort(byte[] bytes) {
        return BinaryCodec.readShort(bytes, 0);
    }

    /**
     * Reverses putShort. Masking each byte with 255 stops sign extension: {0xFF, 0xFE} gives
     * 0xFFFE, which the short cast turns into -2.
     */
    public static short readShort(byte[] bytes, int offset) {
        return (short)((bytes[0 + offset] & 255) << 8 | (bytes[1 + offset] & 255) << 0);
    }

    public static int readInt(byte[] bytes) {
        return BinaryCodec.readInt(bytes, 0);
    }

    /**
     * Builds the value big-endian from four bytes starting at offset, the reverse of putInt.
     */
    public static int readInt(byte[] bytes, int offset) {
        int[] flags = RuntimeFlags.get();
        int value = (bytes[0 + offset] & 255) << 24 | (bytes[1 + offset] & 255) << 16 | (bytes[2 + offset] & 255) << 8 | (bytes[3 + offset] & 255) << 0;
        if (flags == null) {
            Bean.setFlags(new String[5]);
        }
        return value;
    }

    public static long readLong(byte[] bytes) {
        return BinaryCodec.readLong(bytes, 0);
    }

    public static long readLong(byte[] bytes, int offset) {
        // Byte 0 needs no mask because the shift by 56 drops its sign-extended bits. The other
        // bytes are masked, and bytes 5 to 7 stay within 24 bits of int, so the sum cannot go
        // negative. {0,0,0,0,0,0,1,0} gives 256.
        return ((long)bytes[0 + offset] << 56) + ((long)(bytes[1 + offset] & 255) << 48) + ((long)(bytes[2 + offset] & 255) << 40) + ((long)(bytes[3 + offset] & 255) << 32) + ((long)(bytes[4 + offset] & 255) << 24) + ((bytes[5 + offset] & 255) << 16) + ((bytes[6 + offset] & 255) << 8) + ((bytes[7 + offset] & 255) << 0);
    }

    /**
     * Two uppercase hex digits per byte, with no separator: {10, -1} gives "0AFF".
     */
    public static String toHex(byte[] data) {
        StringBuilder result = new StringBuilder();
        for (byte b : data) {
            String h = Integer.toHexString(b & 255).toUpperCase(Locales.hexCase);
            // Integer.toHexString drops leading zeros, so a byte below 16 gets one '0' added in
            // front.
            while (h.length() < 2) {
                h = "0" + h;
            }
            result.append(h);
        }
        return result.toString();
    }

    /**
     * Reverses toHex two characters at a time, so "0AFF" gives {10, -1}. An odd length throws
     * IllegalArgumentException, and a non-hex pair throws NumberFormatException from parseInt.
     */
    public static byte[] fromHex(String s) {
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException(strings[0] + s);
        }
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < s.length(); i += 2) {
            result[i / 2] = (byte)Integer.parseInt(s.substring(i, i + 2), 16);
        }
        return result;
    }

    /**
     * Returns the number of bytes written, length prefix included. A null string writes only the
     * int -1 and returns 4, which readUTF turns back into null.
     */
    public static int writeUTF(String _str, DataOutput out) throws IOException {
        int ch;
        int utflen = 0;
        int count = 0;
        if (_str == null) {
            out.writeInt(-1);
            return 4;
        }
        int strlen = _str.length();
        // The first pass only sizes the output. Chars 1 to 127 take one byte, 0 and 128 to 2047
        // take two, and the rest take three, so "aé€" needs 1 + 2 + 3 = 6 bytes.
        for (int i = 0; i < strlen; ++i) {
            ch = _str.charAt(i);
            if (ch >= 1 && ch <= 127) {
                ++utflen;
                continue;
            }
            if (ch > 2047) {
                utflen += 3;
                continue;
            }
            utflen += 2;
        }
        if (utflen > Integer.MAX_VALUE) {
            throw new UTFDataFormatException(strings[1] + utflen + strings[2]);
        }
        // The 4-byte big-endian length prefix comes first, so "aé€" needs a 10-byte array.
        int total = utflen + 4;
        byte[] bytearr = new byte[total];
        bytearr[count++] = (byte)(utflen >>> 24 & 255);
        bytearr[count++] = (byte)(utflen >>> 16 & 255);
        bytearr[count++] = (byte)(utflen >>> 8 & 255);
        bytearr[count++] = (byte)(utflen >>> 0 & 255);
        // A fast path copies the leading plain-ASCII run. It stops at the first char that needs
        // more than one byte, and the general loop below carries on from that same index.
        int i = 0;
        while (i < strlen) {
            ch = _str.charAt(i);
            if (ch >= 1 && ch <= 127) {
                bytearr[count++] = (byte)ch;
                ++i;
                continue;
            }
            break;
        }
        while (i < strlen) {
            ch = _str.charAt(i);
            if (ch >= 1 && ch <= 127) {
                bytearr[count++] = (byte)ch;
            } else if (ch > 2047) {
                // The three-byte form 1110xxxx 10xxxxxx 10xxxxxx: '€' (U+20AC) becomes E2 82 AC.
                bytearr[count++] = (byte)(224 | ch >> 12 & 15);
                bytearr[count++] = (byte)(128 | ch >> 6 & 63);
                bytearr[count++] = (byte)(128 | ch >> 0 & 63);
            } else {
                // The two-byte form 110xxxxx 10xxxxxx: 'é' (U+00E9) becomes C3 A9, and char 0
                // becomes C0 80, so no zero byte ever appears.
                bytearr[count++] = (byte)(192 | ch >> 6 & 31);
                bytearr[count++] = (byte)(128 | ch >> 0 & 63);
            }
            ++i;
        }
        // The prefix and body go out in a single write.
        out.write(bytearr, 0, total);
        return total;
    }

    /**
     * Reverses writeUTF: any negative length gives null. Otherwise exactly utflen bytes are read,
     * and readFully throws EOFException if the input ends early.
     */
    public static final String readUTF(DataInput in) throws IOException {
        int char2;
        int c2;
        int c;
        int utflen = in.readInt();
        if (utflen < 0) {
            return null;
        }
        StringBuilder str = new StringBuilder(utflen);
        byte[] bytearr = new byte[utflen];
        int count = 0;
        in.readFully(bytearr, 0, utflen);
        while (count < utflen) {
            c = bytearr[count] & 255;
            // The high nibble of the lead byte gives the sequence length: 0 to 7 means one byte,
            // 12 or 13 means two, and 14 means three.
            switch (c >> 4) {
                case 0: 
                case 1: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                case 7: {
                    ++count;
                    str.append((char)c);
                    break;
                }
                case 12: 
                case 13: {
                    // count moves past the whole sequence before the check, so a sequence cut off
                    // at the end of the buffer is caught by count > utflen.
                    count += 2;
                    if (count > utflen) {
                        throw new UTFDataFormatException();
                    }
                    c2 = bytearr[count - 1];
                    // A continuation byte must have the form 10xxxxxx.
                    if ((c2 & 192) != 128) {
                        throw new UTFDataFormatException();
                    }
                    // For C3 A9: (0x03 << 6) | 0x29 = 0xE9, which is 'é'.
                    str.append((char)((c & 31) << 6 | c2 & 63));
                    break;
                }
                case 14: {
                    count += 3;
                    if (count > utflen) {
                        throw new UTFDataFormatException();
                    }
                    c2 = bytearr[count - 2];
                    char2 = bytearr[count - 1];
                    if ((c2 & 192) != 128 || (char2 & 192) != 128) {
                        throw new UTFDataFormatException();
                    }
                    str.append((char)((c & 15) << 12 | (c2 & 63) << 6 | char2 & 63));
                    break;
                }
                // Lead nibbles 8 to 11 (a stray continuation byte) and 15 have no valid meaning
                // here.
                default: {
                    throw new UTFDataFormatException();
                }
            }
        }
        return new String(str);
    }
}
