/*
 * Restricts tag handling to audio files whose encoding type starts with a fixed prefix, and reads
 * or writes the single tag field named by tagId. readValue fetches the field list for that id and
 * passes only its first entry to the subclass's decodeValue. writeValue asks encodeValue for a
 * field, stores it with set and reports whether anything was written. Subclasses must implement
 * decodeValue and may override encodeValue.
 */
package com.quarelia.dm._legacy;

import entagged.audioformats.AudioFile;
import entagged.audioformats.generic.TagField;

import java.util.List;

public abstract class AbstractTagHandler<U> extends TagHandlerBase<U> {

    protected final String tagId;
    /**
     * Prefix tested against the file's encoding type in supports; assigned once, when the class
     * loads.
     */
    private static final String encodingPrefix;

    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        // a string of at most one character is decoded once before the bounds check
        boolean decodeFirst = length <= 1;
        if (length > 0) while (decodeFirst || index < length) {
            decodeFirst = false;
            int key;
            switch (index % 7) {
                case 0: { key = 4; break; }
                case 1: { key = 40; break; }
                case 2: { key = 110; break; }
                case 3: { key = 88; break; }
                case 4: { key = 18; break; }
                case 5: { key = 86; break; }
                default: { key = 39; break; }
            }
            chars[index] = (char) (chars[index] ^ (3 ^ key));
            index++;
        }
        encodingPrefix = new String(chars).intern();
    }

    protected AbstractTagHandler(final String tagId) {
        this.tagId = tagId;
    }

    @Override
    protected final boolean supports(final AudioFile audioFile) {
        final String encodingType = audioFile.getEncodingType();
        // A file that reports no encoding type is rejected instead of causing a
        // NullPointerException in startsWith.
        return encodingType != null && encodingType.startsWith(encodingPrefix);
    }

    @Override
    protected final U readValue(final AudioFile audioFile) {
        final List list = audioFile.getTag().get(this.tagId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the first field for the id is decoded; any further fields with the same id are
        // ignored.
        final TagField tagField = (TagField) list.get(0);
        return this.decodeValue(tagField);
    }

    @Override
    protected final boolean writeValue(final AudioFile audioFile, final U value) {
        final TagField tagField = this.encodeValue(value);
        if (tagField != null) {
            audioFile.getTag().set(tagField);
            return true;
        }
        return false;
    }

    protected abstract U decodeValue(TagField p0);

    /**
     * The default makes the handler read-only: writeValue gets null, leaves the tag untouched and
     * returns false.
     */
    protected TagField encodeValue(final U value) {
        return null;
    }
}
