/*
 * Registers a URL protocol whose stream handler opens an SshUrlConnection for each URL through the
 * given proxy. The static block builds the protocol object ENGINE from two strings unpacked at
 * class load, then attaches one handler instance and the SftpFileSystem resolver. The private
 * constructor leaves that block as the only place an instance is made.
 */
package com.quarelia;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import com.quarelia.util.Protocol;
import com.quarelia.util.SortableName;

public class ProxiedUrlHandler extends UrlHandlerBase {
    
    public static final Protocol ENGINE;
    
    private ProxiedUrlHandler() {
        // Reads ENGINE, so the handler must be constructed after ENGINE is assigned in the static
        // block, or super would receive null.
        super(ENGINE);
    }
    
    @Override
    public URLConnection openConnection(final URL u, final Proxy p) throws IOException {
        return new SshUrlConnection(u, p);
    }
    
    static {
        // Decode the two strings passed to the protocol below
        final String[] substitutes = new String[2];
        int substituteIndex = 0;
        int loopIndex2 = -1;
        final String interScript = "";
        final int size = interScript.length();
        int chunkSize = 3;
        // Reads the packed string as chunks: the first is 3 characters long, and the character
        // after each chunk gives the length of the next chunk and is skipped by the increment at
        // the top of the loop.
        if (size > 0) while (true) {
            loopIndex2++;
            final char[] segment = interScript.substring(loopIndex2, loopIndex2 + chunkSize).toCharArray();
            int localLoopIndex = 0;
            final int localSize = segment.length;
            final int keyFrag = 0x3F;
            // Segments of at most one char are decoded before the length check
            boolean decodeNext = localSize <= 1;
            while (true) {
                if (decodeNext) {
                    final int mask;
                    switch (localLoopIndex % 7) {
                        case 0:
                            mask = 18;
                            break;
                        case 1:
                            mask = 12;
                            break;
                        case 2:
                            mask = 115;
                            break;
                        case 3:
                            mask = 44;
                            break;
                        case 4:
                            mask = 40;
                            break;
                        case 5:
                            mask = 33;
                            break;
                        default:
                            mask = 49;
                            break;
                    }
                    // XORs each character with 0x3F and a mask chosen by its position modulo 7, so
                    // the masks repeat every seven characters.
                    segment[localLoopIndex] = (char) (segment[localLoopIndex] ^ (keyFrag ^ mask));
                    localLoopIndex++;
                }
                if (localSize <= localLoopIndex)
                    break;
                decodeNext = true;
            }
            // Each decoded chunk fills the next slot, in the order they are passed below.
            substitutes[substituteIndex++] = new String(segment).intern();
            if ((loopIndex2 += chunkSize) < size) {
                chunkSize = interScript.charAt(loopIndex2);
                continue;
            }
            break;
        }
        ENGINE = new UrlContentHandler(substitutes[0], new SortableName(substitutes[1]));
        ENGINE.withStreamHandler(new ProxiedUrlHandler(), true);
        ENGINE.withResolver(SftpFileSystem.INSTANCE);
    }
}
