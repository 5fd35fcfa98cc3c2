/*
 * Stand-in for the entagged audio tag library (not served by any registry): reads and writes the tag
 * of an audio file. It hands the work on to jaudiotagger (served): the encoding facts come from its
 * audio header, and the common text fields of the tag are carried under their ID3v2.4 frame ids.
 */
package entagged.audioformats;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;

import entagged.audioformats.exceptions.CannotReadException;
import entagged.audioformats.exceptions.CannotWriteException;
import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

public class AudioFileIO {

    /** The text fields that Tag names, by frame id. */
    private static final Map<String, FieldKey> FIELDS = new LinkedHashMap<String, FieldKey>();

    static {
        FIELDS.put("TIT2", FieldKey.TITLE);
        FIELDS.put("TPE1", FieldKey.ARTIST);
        FIELDS.put("TALB", FieldKey.ALBUM);
        FIELDS.put("TDRC", FieldKey.YEAR);
        FIELDS.put("TRCK", FieldKey.TRACK);
        FIELDS.put("TCON", FieldKey.GENRE);
        FIELDS.put("COMM", FieldKey.COMMENT);
    }

    private AudioFileIO() {
    }

    public static AudioFile read(File file) throws CannotReadException {
        final org.jaudiotagger.audio.AudioFile source;
        try {
            source = org.jaudiotagger.audio.AudioFileIO.read(file);
        } catch (Exception ex) {
            throw new CannotReadException(file.getPath(), ex);
        }
        final org.jaudiotagger.audio.AudioHeader header = source.getAudioHeader();
        final Tag tag = new Tag();
        final org.jaudiotagger.tag.Tag sourceTag = source.getTag();
        if (sourceTag != null) {
            for (Map.Entry<String, FieldKey> e : FIELDS.entrySet()) {
                final String value = sourceTag.getFirst(e.getValue());
                if (value != null && value.length() > 0) {
                    tag.set(new TextId3Frame(e.getKey(), value));
                }
            }
        }
        return new AudioFile(file, header.getEncodingType(), (int) header.getBitRateAsNumber(), channels(header.getChannels()),
                header.getTrackLength(), header.getSampleRateAsNumber(), tag);
    }

    /** Writes the text fields of the file's tag back to the file. */
    public static void write(AudioFile file) throws CannotWriteException {
        try {
            final org.jaudiotagger.audio.AudioFile target = org.jaudiotagger.audio.AudioFileIO.read(file);
            final org.jaudiotagger.tag.Tag targetTag = target.getTagOrCreateAndSetDefault();
            for (Map.Entry<String, FieldKey> e : FIELDS.entrySet()) {
                if (!file.getTag().get(e.getKey()).isEmpty()) {
                    targetTag.setField(e.getValue(), file.getTag().get(e.getKey()).get(0).toString());
                }
            }
            target.commit();
        } catch (Exception ex) {
            throw new CannotWriteException(file.getPath(), ex);
        }
    }

    /** The number of channels of a header's channel text: a number, or a mode name (mono is one channel). */
    private static int channels(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            return text.toLowerCase().contains("mono") ? 1 : 2;
        }
    }
}
