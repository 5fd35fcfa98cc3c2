/*
 * Stand-in for the entagged audio tag library (not served by any registry; a served tag
 * library such as jaudiotagger could take its place): one field of a tag.
 */
package entagged.audioformats.generic;

public interface TagField {

    /** The id under which the tag keeps the field. */
    String getId();
}
