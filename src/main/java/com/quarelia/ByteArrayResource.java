package com.quarelia;

import com.quarelia.util.TaskNode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A source over bytes held in memory (BeanXml reads a bean from a string through it).
 */
public class ByteArrayResource extends StreamAdapter
{
    private byte[] bytes;

    public ByteArrayResource(byte[] bytes)
    {
        super(null);
        this.bytes = bytes;
    }

    @Override
    public InputStream openStream(TaskNode task)
    {
        return new ByteArrayInputStream(bytes);
    }
}
