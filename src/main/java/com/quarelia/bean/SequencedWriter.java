/*
 * Writes objects to one stream through a fresh serializer for each call and numbers each entry
 * from 0 upward.
 */
package com.quarelia.bean;

import java.io.IOException;
import java.io.OutputStream;

public class SequencedWriter {
    private final OutputStream out;

    public SequencedWriter(OutputStream out) {
        this.out = out;
    }

    private long counter = 0;

    public long writeEntry(Object obj, Class<? extends Serializer> serializerClass, Object config) {
        // The id is taken before writing, so an entry whose write fails still uses up its number;
        // an IOException comes back unchecked through BeanUtils2.
        long entryId = counter++;
        Serializer serializer = BeanUtils2.newInstance(serializerClass);
        try {
            serializer.write(obj, config, out);
            return entryId;
        } catch (IOException e) {
            throw BeanUtils2.wrapIoException(e);
        }
    }
}
