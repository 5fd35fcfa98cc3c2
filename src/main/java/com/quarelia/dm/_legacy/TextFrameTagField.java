/*
 * Converts a string tag value to and from an ID3 text frame with the given id. Frames of any other
 * type read as null, and a null value is written as empty content.
 */
package com.quarelia.dm._legacy;

import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.util.id3frames.TextId3Frame;

class TextFrameTagField
    extends AbstractTagHandler<String>
{
    TextFrameTagField(String id)
    {
        super(id);
    }


    @Override
    protected String decodeValue(TagField f)
    {
        if (!(f instanceof TextId3Frame))
            return null;
        return ((TextId3Frame) f).getContent();
    }

    @Override
    protected TagField encodeValue(String s)
    {
        return new TextId3Frame(tagId, s == null ? "" : s);
    }
}
