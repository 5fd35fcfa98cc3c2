package com.quarelia.dm._legacy;

import entagged.audioformats.AudioFile;
import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

import java.util.List;

/**
 * Reads and writes the text of a tag field of an audio file by its id, for the tag handlers that keep
 * their value as text ({@link EncodingTypeTagField}).
 */
final class AudioTagValues {

    private AudioTagValues() {
    }

    /** The text of the file's first field with the given id, or null where the file has none. */
    static String readTag(final String tagId, final AudioFile file) {
        if (file.getTag() == null) {
            return null;
        }
        final List<?> fields = file.getTag().get(tagId);
        if (fields.isEmpty()) {
            return null;
        }
        final Object field = fields.get(0);
        return field instanceof TextId3Frame ? ((TextId3Frame) field).getContent() : field.toString();
    }

    /** Puts the text into the file's field with the given id (empty for null); false where the file has no tag. */
    static boolean writeTag(final String tagId, final AudioFile file, final String value) {
        if (file.getTag() == null) {
            return false;
        }
        final TagField field = new TextId3Frame(tagId, value == null ? "" : value);
        file.getTag().set(field);
        return true;
    }
}
