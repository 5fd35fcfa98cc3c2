package com.quarelia;

import java.util.Comparator;
import java.util.Objects;

/**
 * The key of a stored block in the local block storage: the table id and name, the block type,
 * the data it holds, how to read it, and the storage it lives in.
 */
public class CacheRequestKey implements Comparable<CacheRequestKey>
{
    private static final Comparator<String> TEXT = Comparator.nullsFirst(Comparator.<String>naturalOrder());

    private final String tableId;
    private final String name;
    private final BlockType2 type;
    private final String dataGuid;
    private final ReadingMeta readOptions;
    private final String storageRefId;

    public CacheRequestKey(String tableId, String name, BlockType2 type, String dataGuid, ReadingMeta readOptions, String storageRefId)
    {
        this.tableId = tableId;
        this.name = name;
        this.type = type;
        this.dataGuid = dataGuid;
        this.readOptions = readOptions;
        this.storageRefId = storageRefId;
    }

    public CacheRequestKey(LocalStorageTable table)
    {
        this(table.uuid, table.displayName, table.type, table.dataGuid, table.readingMeta, table.storageRefId);
    }

    public String getTableId()
    {
        return tableId;
    }

    public String getName()
    {
        return name;
    }

    public BlockType2 getType()
    {
        return type;
    }

    public String getDataGuid()
    {
        return dataGuid;
    }

    public ReadingMeta getReadOptions()
    {
        return readOptions;
    }

    public String getStorageRefId()
    {
        return storageRefId;
    }

    public String getDescription()
    {
        return name + " (" + tableId + ", " + type + ", " + storageRefId + ")";
    }

    @Override
    public int compareTo(CacheRequestKey other)
    {
        int result = TEXT.compare(storageRefId, other.storageRefId);
        if (result == 0)
            result = TEXT.compare(tableId, other.tableId);
        if (result == 0)
            result = Integer.compare(type == null ? -1 : type.ordinal(), other.type == null ? -1 : other.type.ordinal());
        return result;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof CacheRequestKey && compareTo((CacheRequestKey) o) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(storageRefId, tableId, type);
    }

    @Override
    public String toString()
    {
        return getDescription();
    }
}
