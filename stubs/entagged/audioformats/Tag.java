/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): the fields of a tag by their id; the common text fields (title, artist, album, year,
 * track, genre, comment) are kept under their ID3v2.4 frame ids.
 */
package entagged.audioformats;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

public class Tag {

    private static final String TITLE = "TIT2";
    private static final String ARTIST = "TPE1";
    private static final String ALBUM = "TALB";
    private static final String YEAR = "TDRC";
    private static final String TRACK = "TRCK";
    private static final String GENRE = "TCON";
    private static final String COMMENT = "COMM";

    private final Map<String, List<TagField>> fields = new LinkedHashMap<String, List<TagField>>();

    /** The fields with the given id, in the order added; empty where there are none. */
    public List get(String id) {
        List<TagField> list = fields.get(id);
        return list == null ? new ArrayList<TagField>() : list;
    }

    /** Puts the field in place of all fields with its id. */
    public void set(TagField field) {
        List<TagField> list = new ArrayList<TagField>();
        list.add(field);
        fields.put(field.getId(), list);
    }

    private String getFirst(String id) {
        List<TagField> list = fields.get(id);
        if (list == null || list.isEmpty()) {
            return "";
        }
        TagField field = list.get(0);
        return field instanceof TextId3Frame ? ((TextId3Frame) field).getContent() : field.toString();
    }

    private void setText(String id, String value) {
        set(new TextId3Frame(id, value == null ? "" : value));
    }

    public String getFirstTitle() {
        return getFirst(TITLE);
    }

    public String getFirstArtist() {
        return getFirst(ARTIST);
    }

    public String getFirstAlbum() {
        return getFirst(ALBUM);
    }

    public String getFirstYear() {
        return getFirst(YEAR);
    }

    public String getFirstTrack() {
        return getFirst(TRACK);
    }

    public String getFirstGenre() {
        return getFirst(GENRE);
    }

    public String getFirstComment() {
        return getFirst(COMMENT);
    }

    public void setTitle(String value) {
        setText(TITLE, value);
    }

    public void setArtist(String value) {
        setText(ARTIST, value);
    }

    public void setAlbum(String value) {
        setText(ALBUM, value);
    }

    public void setYear(String value) {
        setText(YEAR, value);
    }

    public void setTrack(String value) {
        setText(TRACK, value);
    }

    public void setGenre(String value) {
        setText(GENRE, value);
    }

    public void setComment(String value) {
        setText(COMMENT, value);
    }
}
