/*
 * Tracks a run of raw bytes inside a RangeReader, or wraps an already-built object, so that it can
 * be copied to an ObjectWriter later. The reading constructors store input.getLength() as the
 * start position and then skip past the bytes. The byte count is either given directly or read
 * from a long field of another record; when that field is negative, the bytes are counted up to
 * end of stream. writeTo writes a byte array or a nested FieldSerializer directly. Otherwise it
 * re-reads the recorded slice from w.source and copies it byte by byte. readFrom always throws.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.lang.reflect.Field;

public class EmbeddedStreamRecord extends FieldSerializer {
    
    /**
     * writeTo writes this directly when it is a byte[] or a FieldSerializer; null means the bytes
     * are copied from the source instead.
     */
    public transient Object embedded;

    public long startPosition;
    /**
     * Number of bytes writeTo copies from the source slice when embedded is null.
     */
    public long lengthInBytes;
    private static final String message;

    // Decodes the class's message string.
    static {
        char[] chars = "".toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int key = 74;
        int checkEnd;
        if (charCount <= 1) {
            checkEnd = 0;
        } else {
            checkEnd = 1;
        }
        if (chars.length == 0) { message = new String(buffer).intern(); } else while (true) {
            if (checkEnd == 0) {
                int stepKey = key;
                char[] source = buffer;
                int position = index;
                while (true) {
                    char[] target = source;
                    int targetIndex = position;
                    int keyValue = stepKey;
                    char original = source[position];
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 38;
                            break;
                        case 1:
                            mask = 10;
                            break;
                        case 2:
                            mask = 95;
                            break;
                        case 3:
                            mask = 115;
                            break;
                        case 4:
                            mask = 89;
                            break;
                        case 5:
                            mask = 46;
                            break;
                        default:
                            mask = 64;
                            break;
                    }
                    // Each char is XORed with the key combined with a mask picked by its index mod
                    // 7; for example, index 9 uses the case-2 mask.
                    target[targetIndex] = (char) (original ^ (keyValue ^ mask));
                    index++;
                    if (key != 0) {
                        break;
                    }
                    stepKey = key;
                    source = buffer;
                    position = key;
                }
                checkEnd = 1;
                continue;
            }
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int keyCopy = key;
            limit = limitCopy;
            if (limitCopy <= index) {
                String value = new String(buffer).intern();
                int limitSnapshot = limit;
                message = value;
                break;
            }
            checkEnd = 0;
        }
    }

    public EmbeddedStreamRecord(final RangeReader input, final long lengthInBytes) throws IOException {
        this.startPosition = input.getLength();
        this.lengthInBytes = lengthInBytes;
        // The bytes are skipped one at a time so the reader ends up just past them; if the input
        // ends first, readByte's exception propagates.
        for (int i = 0; i < this.lengthInBytes; i++) {
            input.asDataInput().readByte();
        }
    }

    public EmbeddedStreamRecord(final RangeReader input, final FieldSerializer dsRec, final Field streamDataField) throws IOException {
        this.startPosition = input.getLength();
        this.lengthInBytes = dsRec.getLongValue(streamDataField);
        // A negative length makes the loop below count every remaining byte until read returns -1;
        // for example, 300 remaining bytes give lengthInBytes 300.
        if (this.lengthInBytes < 0) {
            this.lengthInBytes = 0;
            for (int b = input.asInputStream().read(); b >= 0; b = input.asInputStream().read()) {
                this.lengthInBytes++;
            }
        } else {
            for (int i = 0; i < this.lengthInBytes; i++) {
                input.asDataInput().readByte();
            }
        }
    }

    /**
     * Start and length stay 0 here, so writeTo delegates to the wrapped serializer instead of
     * copying bytes.
     */
    public EmbeddedStreamRecord(final FieldSerializer embedded) {
        this.embedded = embedded;
    }
    
    @Override
    public void readFrom(final RangeReader input) throws IOException {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void writeTo(final ObjectWriter w) throws IOException {
        if (this.embedded instanceof byte[]) {
            w.out.write((byte[]) this.embedded);
        } else if (this.embedded != null) {
            ((FieldSerializer) this.embedded).writeTo(w);
        } else {
            // Copying through the slice can move w.source, so its position is saved here and
            // restored after the loop.
            final long lengthInBytesPosition = w.source.getPosition();
            final RangeReader in = w.source.sliceOf(this);
            // Exactly lengthInBytes bytes are copied; a length of 0 writes nothing.
            for (long i = 0; i < this.lengthInBytes; i++) {
                final byte bt = in.asDataInput().readByte();
                w.out.writeByte(bt);
            }
            w.source.seek(lengthInBytesPosition);
        }
    }

}
