/*
 * Serializes a DefaultSettings to bytes and back, optionally through GZIP, and reads or writes
 * those bytes through a Resource. Encoded output is HEADER, then one type byte (0 for compressed,
 * 1 for uncompressed), then the body that DefaultSettings.write produces. decode reads that type
 * byte to pick the stream chain, and treats short input or input that does not start with the
 * header as a raw GZIP stream. loadResource wraps readFrom and lets the caller choose between
 * failing and getting null.
 */
package com.quarelia.util;

import com.quarelia.ByteInputStream;
import com.quarelia.ByteOutputStream;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ObjectCodec2 {
    /**
     * decode compares the first four bytes of input against this array.
     */
    private static final byte HEADER[] = new byte[]{};

    /**
     * Delegates to encode, which writes the uncompressed form.
     */
    public static void writeTo(DefaultSettings collection,
                               Resource resource) throws IOException {
        final byte[] data = encode(collection);
        resource.write(data);
    }

    public static void writeUncompressedTo(DefaultSettings collection,
                                           Resource resource) throws IOException {
        final byte[] data = encodeWith(collection, false);
        resource.write(data);
    }

    public static byte[] encode(DefaultSettings collection) throws IOException {
        return encodeWith(collection, false);
    }

    public static byte[] encodeWith(DefaultSettings collection, boolean compressed) throws IOException {
        // Initial capacity of 1024 bytes.
        final ByteOutputStream disassembler = new ByteOutputStream(1024);
        try {
            disassembler.write(HEADER);
            // The type byte is 0 for compressed data, matching the case that decode reads as
            // compressed.
            disassembler.write(compressed ? (byte) 0 : 1);

            final GZIPOutputStream gstream;
            final DataOutputStream stream;
            if (!compressed) {    // Write uncompressed data
                gstream = null;
                stream = new DataOutputStream(disassembler);
            } else { // Compress data
                gstream = new GZIPOutputStream(disassembler);
                stream = new DataOutputStream(new BufferedStream(gstream));
            }

            collection.write(stream);

            // Closing the streams before toByteArray pushes buffered bytes into disassembler, and
            // closing the GZIP stream writes its trailer.
            stream.close();
            if (gstream != null)
                gstream.close();
            disassembler.close();
            return disassembler.toByteArray();
        } catch (final IOException ex) {
            throw ex;
        }
    }

    public static DefaultSettings readFrom(Resource resource) throws IOException {
        final byte[] data = resource.readBytes();
        return decode(data);
    }

    public static DefaultSettings decode(final byte[] data) throws IOException {
        try {
            // Input shorter than header plus type byte, for example 3 bytes, is passed whole to
            // the GZIP reader.
            if (data.length < 5)
                return decodeCompressed(data); // No header

            // Data without the header is read as compressed data
            for (int i = 0; i < 4; i++)
                if (data[i] != HEADER[i])
                    return decodeCompressed(data);

            // The body starts at offset 5, right after the four header bytes and the type byte.
            final byte type = data[4];
            if (type == 0) {        // The data is compressed
                return readStream(new ByteInputStream(data, 5, data.length - 5), true);

            } else if (type == 1) {// The data is uncompressed
                return readStream(new ByteInputStream(data, 5, data.length - 5), false);

            } else {
                // Any type byte other than 0 or 1 is rejected with a message that includes the
                // byte and the format name.
                throw new UnsupportedOperationException(Strings[2] + type + Strings[1] + AppResources.getFormatName());
            }


        } catch (final IOException ex) {
            throw ex;
        }
    }

    /**
     * Reads the entire array, from offset 0, as GZIP data.
     */
    private static DefaultSettings decodeCompressed(byte[] data) throws IOException {
        return readStream(new ByteInputStream(data), true);
    }

    /**
     * Wraps the input in GZIP only when compressed is true, lets DefaultSettings.read consume the
     * stream, then closes the wrappers and the input.
     */
    private static DefaultSettings readStream(ByteInputStream is, boolean compressed) throws IOException {
        final GZIPInputStream gstream;
        final DataInputStream stream;

        if (!compressed) {
            gstream = null;
            stream = new DataInputStream(is);
        } else {
            gstream = new GZIPInputStream(is);
            stream = new DataInputStream(new MarkableInputStream(gstream));
        }

        final DefaultSettings result = DefaultSettings.read(stream);

        try {
            stream.close();
            if (gstream != null)
                gstream.close();
        } catch (final IOException ex) {
            throw ex;
        }
        is.close();
        return result;
    }

    /**
     * If the resource is missing and mustFind is set, the NullPointerException escapes, because
     * only IOException is caught. A read failure becomes a RuntimeException when mustFind is set
     * and null otherwise.
     */
    public static DefaultSettings loadResource(final String resourceName, final boolean mustFind) {
        try {
            final Resource resource = ResourceLoader2.find(resourceName);
            final DefaultSettings result;

            if (resource != null) {
                result = readFrom(resource);

            } else if (mustFind)
                throw new NullPointerException(Strings[0] + resourceName);

            else
                result = null;

            return result;

        } catch (final IOException ex) {
            if (mustFind)
                throw new RuntimeException(ex);

            else
                return null;
        }
    }

    static {
        // Holds three decoded strings, read as indexes 0 to 2 by decode and loadResource.
        final String[] strings = new String[3];
        int sIndex = 0;

        final String s = "";
        final int sLen = s.length();
        int sPos = -1;
        int sChunkLen = 20;
        final int xorN = 70;

        // Each chunk is followed by the length of the next one
        while (!s.isEmpty()) {
            sPos++;
            final char[] chars = s.substring(sPos, sPos + sChunkLen).toCharArray();
            int i = 0;

            do {
                char x = 0;
                // Same cycling key as in FieldAccess, with a different key set and a single block
                // that uses xorN 70.
                switch (i % 7) {
                    case 0:
                        x = 81;
                        break;
                    case 1:
                        x = 31;
                        break;
                    case 2:
                        x = 44;
                        break;
                    case 3:
                        x = 30;
                        break;
                    case 4:
                        x = 61;
                        break;
                    case 5:
                        x = 73;
                        break;
                    case 6:
                        x = 48;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (xorN ^ x));
                i += 1;
            } while (i < chars.length);

            strings[sIndex++] = new String(chars).intern();
            // Each chunk is followed by a character whose code gives the next chunk's length; the
            // loop stops once sPos passes the end.
            if ((sPos += sChunkLen) < sLen) {
                sChunkLen = s.charAt(sPos);
                continue;
            }
            break;
        }

        Strings = strings;
    }

    /**
     * Assigned once by the static initializer above.
     */
    private static final String[] Strings;
}
