/*
 * Turns the stored request and options into formatted XML bytes and writes them to the session's
 * default output stream when the session opens, passing the header flag through unchanged.
 */
package com.quarelia.util.res;

import com.quarelia.StreamSession;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;

import java.io.IOException;
import java.io.OutputStream;

class ResourceWriteTask extends StreamSession {

    final SerializerOptions request;
    final Bean options;
    final boolean withHeader;

    ResourceWriteTask(SerializerOptions request, Bean options, boolean withHeader) {
        this.request = request;
        this.options = options;
        this.withHeader = withHeader;
    }

    @Override
    protected void open() throws IOException, InterruptedException {
        final OutputStream out = getDefaultOutputStream();
        // The whole XML document is built in memory as one byte array before any of it is written.
        out.write(BeanXml.beanToBytesFormatted(request, options, true, withHeader));
        out.close();
    }
}
