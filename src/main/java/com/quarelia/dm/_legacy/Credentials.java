/*
 * Connection details bean that adds no fields and only overrides the two missing-value hooks, so a
 * missing username or password raises a MissingValueException carrying one of two texts decoded
 * when the class loads. Copying and createCopy defer to the inherited ConnectionDetails behaviour.
 */
package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

public class Credentials extends com.quarelia.datamodel.ConnectionDetails {

    /**
     * Two texts, decoded once at class load: index 0 is used for a missing username and index 1
     * for a missing password.
     */
    private static final String[] lookupStrings;
    // Decodes the obfuscated message strings.
    static {
        String[] result = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int offset = -1;
        int keySeed = 85;
        char nextChunkLength = '-';
        // Encoded data is read in chunks: the first chunk's length is fixed in nextChunkLength,
        // and each later chunk is preceded by a character giving its length, which the offset
        // increment at the top of the loop steps past. Each chunk is XOR-decoded with the same
        // position-modulo-7 key scheme and stored in the next result slot until the offset reaches
        // the end.
        if (encoded.length() > 0) for (;;) {
            offset ++;
            char[] chunk = encoded.substring(offset, offset + nextChunkLength).toCharArray();
            int toDecode = chunk.length;
            int keyOffset = 0;
            do {
                char keyChar;
                switch (keyOffset % 7) {
                    case 0: keyChar = (char)0x0f; break;
                    case 1: keyChar = (char)0x0c; break;
                    case 2: keyChar = (char)0x36; break;
                    case 3: keyChar = (char)0x73; break;
                    case 4: keyChar = (char)0x5f; break;
                    case 5: keyChar = (char)0x15; break;
                    default: keyChar = (char)0x52;
                }
                keySeed = (keySeed ^ keyChar);
                chunk[keyOffset] = (char)(chunk[keyOffset] ^ keySeed);
                // Toggling the key back restores keySeed, so every character is XORed with its key
                // combined with the same seed.
                keySeed = (keySeed ^ keyChar);
                keyOffset ++;
            } while (keyOffset < toDecode);
            String decoded = new String(chunk).intern();
            result[count++] = decoded;
            offset += nextChunkLength;
            if (offset >= encodedLength) {
                break;
            }
            nextChunkLength = encoded.charAt(offset);
        }
        lookupStrings = result;
    }

    public Credentials() {
    }

    @Override
    protected void throwMissingUsername() throws com.quarelia.util.MissingValueException {
        // Overrides the superclass hook so that a missing username is reported with this class's
        // own text.
        throw new com.quarelia.util.MissingValueException(lookupStrings[0]);
    }

    @Override
    protected void throwMissingPassword() throws com.quarelia.util.MissingValueException {
        throw new com.quarelia.util.MissingValueException(lookupStrings[1]);
    }

    public Credentials(Credentials copyFrom, ArgumentHolder marker) {

        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(Credentials copyFrom) {

        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean createCopy() {
        return new Credentials(this, null);
    }
}
