package com.quarelia;

import java.io.OutputStream;

public class BufferedStream
{
    private OutputStream outputStream;
    private int value;

    public BufferedStream(OutputStream outputStream, int value)
    {
        this.outputStream = outputStream;
        this.value = value;
    }
}
