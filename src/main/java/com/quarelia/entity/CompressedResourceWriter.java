/*
 * Streams a resource through GZIP compression into a pipe and reports the outcome on standard
 * error. writeTo opens the source with a null task node, copies it through a GZIPOutputStream
 * wrapped around the supplied PipedOutputStream, closes the source, prints status lines and then
 * closes the GZIP stream. On a copy failure it closes the source, prints a failure line and
 * rethrows without closing the GZIP stream. The message text comes from a string table that the
 * static initializer fills in when the class loads.
 */
package com.quarelia.entity;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.PipedFeedInputStream;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.zip.GZIPOutputStream;

class CompressedResourceWriter extends PipedFeedInputStream {

    final Resource src;

    CompressedResourceWriter(String name, Resource src) {
        super(name);

        this.src = src;
    }

    @Override
    protected void writeTo(PipedOutputStream streamOut) throws IOException {

        // A set descriptor forces the detailed status line to be printed even for a verbose
        // source.
        boolean verbose = BaseHandler.getDescriptor() != null;

        // 10 MB buffer for both the GZIP stream and the copy
        int bufsize = 10 * 1024 * 1024;
        // Closing this stream writes the GZIP trailer and closes streamOut as well.
        GZIPOutputStream streamGzipOut = new GZIPOutputStream(streamOut, bufsize);

        // The cast gives the null argument the TaskNode parameter type.
        InputStream streamIn = src.openStream((TaskNode) null);
        try {
            StreamUtil.copy(streamIn, streamGzipOut, bufsize);
        }
        catch (Throwable th) {
            try {
                streamIn.close();
            }
            catch (Throwable th2) {
                ErrorReporter3.reportCaught(th2);
                th2.printStackTrace();
            }

            // The detailed line is printed when not verbose, or additionally when a descriptor is set
            boolean srcVerbose = src.isVerbose();
            if (srcVerbose)
                System.err.println(strings[4]);
            // There are three cases. A verbose source with no descriptor prints only the short
            // line. A verbose source with a descriptor prints both lines. A non-verbose source
            // prints only the detailed line naming the source.
            if (!srcVerbose || verbose)
                System.err.println(strings[0] + this.src + strings[5]);
            throw th;
        }

        try {
            streamIn.close();
        }
        catch (Throwable th) {
            ErrorReporter3.reportCaught(th);
            th.printStackTrace();
        }

        boolean srcVerbose = src.isVerbose();
        if (srcVerbose)
            System.err.println(strings[2]);
        if (!srcVerbose || verbose)
            System.err.println(strings[3] + this.src + strings[1]);

        // This close comes last, after the source is closed and the messages are printed.
        streamGzipOut.close();
    }

    private static final String[] strings;

    // Decodes one chunk of the packed string table
    private static String decodeChunk(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 111;
                    break;
            }
            // Each char is XORed with key ^ mask, where mask cycles through seven values by index
            // mod 7. Applying the same step again restores the input.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = ' ';
        int pos = -1;
        int key = 40;
        boolean secondPart = false;
        if (packed.length() != 0) while (true) {
            pos++;
            // Each chunk starts one position past the char that holds its length. After the chunk
            // is read, pos points at the next length char.
            decoded[count++] = decodeChunk(packed.substring(pos, pos + chunkLength), key);
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            // The first part is done. The second part is read the same way with its own initial
            // length and key, and the loop stops at its end.
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001b';
            pos = -1;
            key = 32;
        }
        strings = decoded;
    }
}
