package com.quarelia;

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

    public void endRead()
    {
        endReadCount++;
    }

    public void endWrite()
    {
        endWriteCount++;
    }

    public void fillLong(long amount)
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

    public List<Object> loadItems()
    {
        return loadItems;
    }

    public boolean readBoolean()
    {
        return readBoolean;
    }

    public long readLong()
    {
        return readLong;
    }

    public Long readNullableLong()
    {
        return readNullableLong;
    }

    public void reset()
    {
        resetCount++;
    }

    public void startRead()
    {
        startReadCount++;
    }

    public void startWrite()
    {
        startWriteCount++;
    }
}
