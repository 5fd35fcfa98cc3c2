/*
 * Reads and writes a numeric value kept in a generic ID3v2 frame named by tagId. Decoding takes
 * the frame's last data byte as an unsigned value from 0 to 255 and maps it through
 * FieldFactory.scaleToFiveStars with bounds 1 and 255. Encoding wraps a byte array in a new
 * ID3v2.4 frame with the same id.
 */
package com.quarelia.dm._legacy;

import entagged.audioformats.generic.TagField;
import entagged.audioformats.mp3.Id3v2Tag;
import entagged.audioformats.mp3.util.id3frames.GenericId3Frame;

import java.io.UnsupportedEncodingException;

class NumericId3TagHandler extends AbstractTagHandler<Number> {
    NumericId3TagHandler(final String tagId) {
        super(tagId);
    }

    @Override
    protected Number decodeValue(final TagField tagField) {
        byte[] bArray;
      try {
        // Any other frame type, and a frame with no data bytes, yields null instead of a number.
        if (!(tagField instanceof GenericId3Frame)) {
            return null;
        }
        final GenericId3Frame frame = (GenericId3Frame) tagField;
        bArray = frame.getData();
        if (bArray.length < 1) {
            return null;
        }
      }
      catch (RuntimeException ex) {
        throw ex;
      }
        // Masking with 0xFF reads the byte as unsigned, so a stored byte of -1 becomes 255 rather
        // than a negative value.
        return FieldFactory.scaleToFiveStars(bArray[bArray.length - 1] & 0xFF, 1.0, 255.0);
    }

    @Override
    protected TagField encodeValue(final Number number) {
      boolean flag = isInitialized();
        byte[] bArray;
        try {
            if (number != null) {
                bArray = new byte[] {
                
                };
                if (!flag) {
                    bArray = new byte[] { 0, 0 };
                }
            }
            else {
                bArray = new byte[] { 0, 0 };
            }
            return new GenericId3Frame(this.tagId, bArray, Id3v2Tag.ID3V24);
        }
        catch (final UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }
}
