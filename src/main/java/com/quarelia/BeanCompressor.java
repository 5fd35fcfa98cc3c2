/*
 * Turns a BeanState into CompressedBytes and back. compress writes the bean's BeanXml bytes into a
 * GZIP stream with a 1024-byte buffer, and that stream writes through an EncryptingOutputStream
 * into a chunked buffer. decompress wraps the source in a TransformingInputStream and then in a
 * GZIPInputStream before BeanXml reads the bean.
 */
package com.quarelia;

import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses and decompresses beans with GZIP.
 */
public class BeanCompressor {

    public static CompressedBytes compress(BeanState bean) throws UnsupportedFlavorException, IOException {

        String[] oldFlavors = FlavorFilterBase.getFlavors();

        ChunkedByteBuffer newBytes = new ChunkedByteBuffer(1024);
        OutputStream outStream = new com.quarelia.util.EncryptingOutputStream(newBytes);
        outStream = new GZIPOutputStream(outStream, 1024);
        OutputStream bufferedOut = outStream;

        bufferedOut.write(com.quarelia.bean.BeanXml.beanToBytes(null, bean, false));
        // Closing finishes the GZIP stream and writes its trailer into newBytes, so the buffer
        // must not be read before this.
        bufferedOut.close();
        CompressedBytes compressedBytes = new CompressedBytes(newBytes.toByteArray());

        // Reset the flavors unless there is a registry instance
        if(com.quarelia.bean.Bean.getRegistryInstance() == null) {
            FlavorFilterBase.setFlavors(new String[3]);
        }

        return compressedBytes;
    }

    public static BeanState decompress(InputStream source) throws IOException {
        source = new com.quarelia.util.TransformingInputStream(source);
        // The cast expects the stream to hold a BeanState; any other bean type throws
        // ClassCastException.
        return (BeanState) com.quarelia.bean.BeanXml.readBeanStream(null, new GZIPInputStream(source));
    }
}
