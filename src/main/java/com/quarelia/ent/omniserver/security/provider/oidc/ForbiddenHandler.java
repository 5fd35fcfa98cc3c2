/*
 * Handles the forbidden case by giving its base handler a localized message, two string-table
 * entries, the TRACE logging level and the 403 status. Its response builder returns a plain-text
 * OK response whose body wraps a second localized message between two table entries. All text
 * comes from a string table rebuilt once in the static initializer. Class initialization runs that
 * initializer before the constructor or the builder can read the table.
 */
package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.entity.AbstractEndpoint;
import com.quarelia.ent.omniserver.security.provider.oidc.xml.OpenIDConnectSettings;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;

import org.apache.logging.log4j.Level;

public class ForbiddenHandler extends AbstractHandler2 {

    public ForbiddenHandler() {
        super(Messages.getMessage(messages[1]),
                messages[5],
                Level.TRACE,
                messages[4],
                HttpStatus2.CODE_403_FORBIDDEN);
    }

    @Override
    protected HttpResponse2 buildResponse(HttpRequest2 request, OpenIDConnectSettings settings, AbstractEndpoint endpoint, boolean atRoot) {
        // The localized text is looked up on each call rather than cached in a field.
        final String forbidden = Messages.getMessage(messages[0]);
        return HttpResponse2.plainTextOk(messages[3] +
                forbidden +
                messages[2]);
    }


    // ====================================


    private static final String[] messages;
    static {
        // Decodes the string table: length-prefixed chunks, each XOR-ed with a per-block key.
        final String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // A char literal widened to int sets the first chunk's length; every later length is read
        // from the data itself.
        int chunkLength = '2';
        int key = 40;
        boolean secondBlock = false;
        int marker = -1;
        if (data.length() != 0) while (true) {
            // Marker starts at -1 so the first chunk begins at index 0; after each chunk it sits
            // on the next length character, which this increment skips.
            ++marker;
            final char[] chars = data.substring(marker, marker + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 100;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 112;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 122;
                }
                // Each character is XOR-ed with the block key combined with one of seven position
                // masks, cycling by j % 7.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                ++j;
            } while (j < chars.length);
            // The array has six slots, so the two blocks together may yield at most six chunks
            // before this store would throw.
            decoded[count++] = new String(chars).intern();

            marker += chunkLength;
            // While characters remain, the one at marker gives the next chunk's length.
            if (marker < dataLength) {
                chunkLength = data.charAt(marker);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // After the first block runs out, the same loop reruns over the second block with its
            // own key and initial length; running out a second time ends the loop.
            data = "";
            dataLength = "".length();
            chunkLength = '\u0010';
            key = 19;
            secondBlock = true;
            marker = -1;
        }
        messages = decoded;
    }
}
