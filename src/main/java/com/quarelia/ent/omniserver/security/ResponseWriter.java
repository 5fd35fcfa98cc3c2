/*
 * Writes a user profile to the task's default output stream as one frame. The frame is four magic
 * bytes, a single byte 1, then the profile serialized to XML, encoded by the given cipher and
 * written as UTF-8 bytes.
 */
package com.quarelia.ent.omniserver.security;

import com.quarelia.OutputTask;
import com.quarelia.UserProfileConfig;
import com.quarelia.bean.BeanChecks;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ByteCipher;
import com.quarelia.util.Charsets;
import com.quarelia.util.RuntimeFlags;

import java.io.IOException;

class ResponseWriter extends OutputTask {

    final UserProfileConfig payload;
    final ByteCipher encoder;

    ResponseWriter(UserProfileConfig payload, ByteCipher encoder) {
        this.payload = payload;
        this.encoder = encoder;
    }

    @Override
    protected void open() throws IOException, InterruptedException {
        final int[] flags = RuntimeFlags.get();
        // Try-with-resources closes the stream after the flush, even if serializing or encoding
        // throws.
        try (var out = getDefaultOutputStream()) {
            out.write(ProtocolHeader.MAGIC[0]);
            out.write(ProtocolHeader.MAGIC[1]);
            out.write(ProtocolHeader.MAGIC[2]);
            out.write(ProtocolHeader.MAGIC[3]);

            out.write(1);

            var bean = BeanXml.toXml(new SerializerOptions(), payload, false);
            out.write(encoder.encode(bean).getBytes(Charsets.UTF8));
            out.flush();
        }
        // Checked only after the stream has closed, so the frame is written whatever the flags
        // are; report runs only when RuntimeFlags.get returned null.
        if (flags == null) {
            BeanChecks.report(new String[2]);
        }
    }
}
