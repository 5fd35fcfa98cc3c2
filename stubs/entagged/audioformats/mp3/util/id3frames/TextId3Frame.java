/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): an ID3v2 text frame.
 */
package entagged.audioformats.mp3.util.id3frames;

import entagged.audioformats.generic.TagField;

public class TextId3Frame implements TagField {

    private final String id;
    private final String content;

    public TextId3Frame(String id, String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return content;
    }
}
