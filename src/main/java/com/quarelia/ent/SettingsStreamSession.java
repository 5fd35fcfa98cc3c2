/*
 * Writes the report-variant settings as one stream: four MetaStoreFormat header values, a single
 * byte 1, then the settings serialized to XML by BeanXml, encoded by MetaStoreFormat.codec and
 * written as UTF-8 bytes. The try-with-resources flushes and closes the stream before any debug
 * dump.
 */
package com.quarelia.ent;

import com.quarelia.AllReportVariantMetaStore;
import com.quarelia.StreamSession;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.DebugTrace;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Charsets;

import java.io.IOException;
import java.io.OutputStream;

class SettingsStreamSession extends StreamSession {

    final AllReportVariantMetaStore settings;

    SettingsStreamSession(AllReportVariantMetaStore settings) {
        this.settings = settings;
    }

    @Override
    protected void open() throws IOException, InterruptedException {
        // Read before writing; a nonzero value only adds a debug dump after the stream is closed.
        int debugMode = MetaStoreFormat.debugMode();
        try ( OutputStream out = getDefaultOutputStream();) {
            out.write(MetaStoreFormat.HEADER[0]);
            out.write(MetaStoreFormat.HEADER[1]);
            out.write(MetaStoreFormat.HEADER[2]);
            out.write(MetaStoreFormat.HEADER[3]);
            out.write(1);
            String x = BeanXml.toXml(new SerializerOptions(), settings, false);
            x = MetaStoreFormat.codec.encode(x);
            out.write(x.getBytes(Charsets.UTF8Alias));
            out.flush();
        }
        if (debugMode != 0) {
            DebugTrace.dump(new String[3]);
        }
    }

}
