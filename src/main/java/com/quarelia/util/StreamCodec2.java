/*
 * Base for stream codecs whose output starts with the StreamHeader.MAGIC bytes and a two-byte
 * version, after which the subclass's own output stream takes over. A static flag, off by default,
 * records whether codecs are enabled.
 */
package com.quarelia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamCodec2 implements Copyable<StreamCodec2> {
    private static boolean enabled = false;
    static {
        if (StreamCodec2.isEnabled()) {
            StreamCodec2.setEnabled(true);
        }
    }

    protected StreamCodec2() {
    }

    public final OutputStream wrapOutput(OutputStream os) throws IOException {
        os.write(StreamHeader.MAGIC);
        short version = getVersion();
        // The version is written high byte first: version 0x0102 writes 1, then 2.
        os.write(version >> 8);
        os.write(version & 0xff);
        return createOutput(os);
    }

    protected abstract OutputStream createOutput(OutputStream os) throws IOException, FormattedException2;
    protected abstract InputStream createInput(InputStream is) throws IOException, FormattedException2;

    protected abstract short getVersion();

    @Override
    public StreamCodec2 copy() {
        return this;
    }

    public static void setEnabled(boolean enabled) {
        StreamCodec2.enabled = enabled;
    }

    public static boolean isEnabled() {
        return StreamCodec2.enabled;
    }

    public static boolean isDisabled() {
        return !StreamCodec2.isEnabled();
    }
}
