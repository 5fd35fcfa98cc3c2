/*
 * Converts a string tag value to and from a generic ID3v2.4 frame with Latin-1 text. Decoding
 * returns null for any frame that is not a GenericId3Frame.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.Charsets;
import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.Id3v2Tag;
import entagged.audioformats.mp3.util.id3frames.GenericId3Frame;

import java.io.UnsupportedEncodingException;

class GenericId3TextField
    extends AbstractTagHandler<String>
{
    GenericId3TextField(String tagId)
    {
        super(tagId);
    }


    @Override
    protected String decodeValue(TagField f)
    {
        if (!(f instanceof GenericId3Frame))
            return null;
        GenericId3Frame g = (GenericId3Frame) f;
        byte[] data = g.getData();
        return Charsets.decode(data, Charsets.LATIN1);
    }

    /**
     * The payload is two zero bytes followed by the Latin-1 bytes of the string. A null string
     * gives only the two-byte header.
     */
    @Override
    protected TagField encodeValue(String s)
    {
        final byte[] hdr = new byte[] { 0, 0 };
        byte[] value = hdr;
        if (s != null) {
            byte[] s2 = Charsets.encode(s, Charsets.LATIN1);
            value = ArrayUtils2.concat(hdr, s2);
        }

        try {
            return new GenericId3Frame(tagId, value, Id3v2Tag.ID3V24);
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}
