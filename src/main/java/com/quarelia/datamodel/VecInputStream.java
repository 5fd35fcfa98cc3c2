/*
 * Loads records from a DataResource's stream. open fetches the handle's stream, rejects a null
 * stream with IllegalStateException, and passes the stream together with the resource's config to
 * RecordSetLoader. Closing shuts the loader first and then the resource's handle, so the handle is
 * released along with the stream.
 */
package com.quarelia.datamodel;

import com.quarelia.DataResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class VecInputStream extends RecordSetLoader {
    private final DataResource source;
    private static final String NULL_STREAM_MESSAGE;

    // The message text is stored encoded and decoded when the class is loaded
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 110;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 12;
                    break;
                case 4:
                    mask = 105;
                    break;
                case 5:
                    mask = 79;
                    break;
                default:
                    mask = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (19 ^ mask));
        }
        NULL_STREAM_MESSAGE = new String(chars).intern();
    }

    /**
     * Private so that construction goes through open. Because _this.config is read in the super
     * call first, a null resource fails on that read before requireNonNull is reached.
     */
    private VecInputStream(DataResource _this, InputStream _is) {
        super(Objects.requireNonNull(_is), _this.config);
        this.source = Objects.requireNonNull(_this);
    }

    @Override
    public void close() throws IOException {
        // The loader is closed before the handle; if super.close throws, the handle is not closed.
        super.close();
        source.getHandle().close();
    }

    public static VecInputStream open(DataResource vecOH) {
        final InputStream _is = vecOH.getHandle().getStream();
        if (_is == null) throw new IllegalStateException(NULL_STREAM_MESSAGE);
        else return new VecInputStream(vecOH, _is);
    }
}
