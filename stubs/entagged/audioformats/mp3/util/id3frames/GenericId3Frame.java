/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): an ID3v2 frame that holds its data as bytes.
 */
package entagged.audioformats.mp3.util.id3frames;

import java.io.UnsupportedEncodingException;

import entagged.audioformats.generic.TagField;

public class GenericId3Frame implements TagField {

    private final String id;
    private final byte[] data;
    private final byte version;

    private final byte[] idBytes;

    /**
     * @param version the ID3v2 version, one of the constants of Id3v2Tag
     */
    public GenericId3Frame(String id, byte[] data, byte version) throws UnsupportedEncodingException {
        this.id = id;
        this.idBytes = id.getBytes("ISO-8859-1");
        this.data = data.clone();
        this.version = version;
    }

    @Override
    public String getId() {
        return id;
    }

    public byte[] getData() {
        return data.clone();
    }
}
