/*
 * Declares writing an object with a metadata reference to a stream and reading one back, both able
 * to throw IOException.
 */
package com.quarelia.bean;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Serializer
{
    void write(Object obj, Object metaRef, OutputStream os) throws IOException;

    Object read(InputStream is) throws IOException;
}
