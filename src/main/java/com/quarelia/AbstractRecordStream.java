package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AbstractRecordStream
{
    private int endReadCount;
    private int endWriteCount;
    private long fillLongAmount;
    private Object handle;
    private List<? extends RequestContext> items = new ArrayList<>();
    private List<Object> loadItems = new ArrayList<>();
    private boolean readBoolean;
    private long readLong;
    private Long readNullableLong;
    private int resetCount;
    private int startReadCount;
    private int startWriteCount;

    protected void endRead() throws IOException
    {
        endReadCount++;
    }

    protected void endWrite() throws IOException
    {
        endWriteCount++;
    }

    protected void fillLong(long amount) throws IOException
    {
        this.fillLongAmount = amount;
    }

    public Object getHandle()
    {
        return handle;
    }

    public List<? extends RequestContext> getItems()
    {
        return items;
    }

    public List<Object> loadItems() throws IOException
    {
        return loadItems;
    }

    public boolean readBoolean()
    {
        return readBoolean;
    }

    protected long readLong() throws IOException
    {
        return readLong;
    }

    protected Long readNullableLong() throws IOException
    {
        return readNullableLong;
    }

    public void reset()
    {
        resetCount++;
    }

    protected void startRead() throws IOException
    {
        startReadCount++;
    }

    protected void startWrite() throws IOException
    {
        startWriteCount++;
    }
}
