/*
 * Reads ColumnDef lists through a RecordFileStream that it opens from an InputStream or receives
 * ready-made, and ends the read on close. A static int[] key is held alongside and set to a
 * one-element array when the class loads, if it is still null.
 */
package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ResourceReader implements AutoCloseable
{
    private static final String nullStreamMessage;
    static {
        // This works because the key field below has no initializer; adding one would overwrite
        // this value when that field's declaration runs.
        if(getKey() == null){
            setKey(new int[1]);
        }
        // Builds the null-stream message by XORing each char with 40 ^ mask, where the mask is
        // picked by i % 7.
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 77;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 18;
                    break;
                case 4:
                    mask = 76;
                    break;
                case 5:
                    mask = 66;
                    break;
                default:
                    mask = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (40 ^ mask));
        }
        nullStreamMessage = new String(chars).intern();
    }

    protected final RecordFileStream source;

    public ResourceReader(final InputStream in, final FormatSettings settings, final DateConversionBehaviour conversion) {
        // A null stream is rejected here, before RecordFileStream.openForRead is reached.
        if (in == null) {
            throw new IllegalArgumentException(ResourceReader.nullStreamMessage);
        }
        this.source = RecordFileStream.openForRead(in, settings, conversion);
    }

    public ResourceReader(final RecordFileStream source) {
        // The given stream is used as it stands, with no null check.
        this.source = source;
    }

    public List<ColumnDef> loadItems() throws IOException {
        return this.source.loadItems2();
    }

    @Override
    public void close() throws Exception {
        // Closing ends the read on the stream, whichever constructor supplied it.
        this.source.endRead();
    }

    private static int[] key;
    public static void setKey(int[] key) {
        ResourceReader.key = key;
    }

    public static int[] getKey() {
        return key;
    }
}
