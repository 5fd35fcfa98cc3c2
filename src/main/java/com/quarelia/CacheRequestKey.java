package com.quarelia;

import java.util.Comparator;
import java.util.Objects;

import com.quarelia.util.FormatSettings;

/**
 * The key of a stored block in the local block storage: the table id and name, the block type,
 * the data it holds, how to read it, and the storage it lives in.
 */
public class CacheRequestKey implements SyncOwner
{
    private static final Comparator<String> TEXT = Comparator.nullsFirst(Comparator.<String>naturalOrder());

    private final String tableId;
    private final String name;
    private final BlockType2 type;
    private final String dataGuid;
    private final ReadingMeta readOptions;
    private final String storageRefId;
    private final String location;
    private final FormatSettings info;

    public CacheRequestKey(String tableId, String name, BlockType2 type, String dataGuid, ReadingMeta readOptions, String storageRefId)
    {
        this(tableId, name, type, dataGuid, readOptions, storageRefId, null, null);
    }

    private CacheRequestKey(String tableId, String name, BlockType2 type, String dataGuid, ReadingMeta readOptions, String storageRefId,
        String location, FormatSettings info)
    {
        this.tableId = tableId;
        this.name = name;
        this.type = type;
        this.dataGuid = dataGuid;
        this.readOptions = readOptions;
        this.storageRefId = storageRefId;
        this.location = location;
        this.info = info;
    }

    /** The key of a stored table, with the data engine that holds it and its regional settings. */
    public CacheRequestKey(LocalStorageTable table)
    {
        this(table.uuid, table.displayName, table.type, table.dataGuid, table.readingMeta, table.storageRefId, table.dataEngineName,
            table.getRegionalInfo());
    }

    public String getTableId()
    {
        return tableId;
    }

    /** The key as the owner of a sync item (SyncItem): the table's id. */
    @Override
    public String getId()
    {
        return tableId;
    }

    /** The key as the owner of a sync item: the block's name (StorageCleaner reads it as the block entry's name). */
    @Override
    public String getPath()
    {
        return name;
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

    /** The data engine that holds the block, where known. */
    public String getLocation()
    {
        return location;
    }

    /** The regional settings of the block's data: the system's where the entry names none. */
    public FormatSettings getInfo()
    {
        return info != null ? info : FormatSettings.system();
    }

    public String getDescription()
    {
        return name + " (" + tableId + ", " + type + ", " + storageRefId + ")";
    }

    @Override
    public int compareTo(SyncOwner owner)
    {
        final CacheRequestKey other = (CacheRequestKey) owner;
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
