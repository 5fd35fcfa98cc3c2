/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): the ID3v2 tag versions.
 */
package entagged.audioformats.mp3;

public class Id3v2Tag {

    public static final byte ID3V24 = 4;
}
