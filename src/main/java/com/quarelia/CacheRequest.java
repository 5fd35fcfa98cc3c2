package com.quarelia;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.res.DataFingerprint;

/**
 * An entry of the local block storage: the block's key and what is known of the data it holds.
 */
public class CacheRequest implements Comparable<CacheRequest>
{
    private final CacheRequestKey key;
    private String dataGuid;
    private ReadingMeta readingMeta;
    private String rawBlockGuid;
    private Long rawBlockSnapshotVersion;
    private Boolean rawBlockConversionSuccessful;
    private DataFingerprint dataStorageFingerprint;
    private String lastModifiedByStorageRefId;
    private Long lastDateModified;
    private Long clientLastQueryDate;
    private SyncItem item;
    private String payload;

    public CacheRequest(CacheRequestKey key, String dataGuid, ReadingMeta readingMeta, String rawBlockGuid, Long rawBlockSnapshotVersion,
        Boolean rawBlockConversionSuccessful, DataFingerprint dataStorageFingerprint, String lastModifiedByStorageRefId, Long lastDateModified,
        Long clientLastQueryDate)
    {
        this.key = key;
        this.dataGuid = dataGuid;
        this.readingMeta = readingMeta;
        this.rawBlockGuid = rawBlockGuid;
        this.rawBlockSnapshotVersion = rawBlockSnapshotVersion;
        this.rawBlockConversionSuccessful = rawBlockConversionSuccessful;
        this.dataStorageFingerprint = dataStorageFingerprint;
        this.lastModifiedByStorageRefId = lastModifiedByStorageRefId;
        this.lastDateModified = lastDateModified;
        this.clientLastQueryDate = clientLastQueryDate;
    }

    /**
     * Takes over what the given entry knows and this one does not.
     */
    public void copyFrom(CacheRequest other)
    {
        if (dataGuid == null)
            dataGuid = other.dataGuid;
        if (readingMeta == null)
            readingMeta = other.readingMeta;
        if (rawBlockGuid == null)
            rawBlockGuid = other.rawBlockGuid;
        if (rawBlockSnapshotVersion == null)
            rawBlockSnapshotVersion = other.rawBlockSnapshotVersion;
        if (rawBlockConversionSuccessful == null)
            rawBlockConversionSuccessful = other.rawBlockConversionSuccessful;
        if (dataStorageFingerprint == null)
            dataStorageFingerprint = other.dataStorageFingerprint;
        if (lastModifiedByStorageRefId == null)
            lastModifiedByStorageRefId = other.lastModifiedByStorageRefId;
        if (lastDateModified == null)
            lastDateModified = other.lastDateModified;
        if (clientLastQueryDate == null)
            clientLastQueryDate = other.clientLastQueryDate;
    }

    /**
     * The entry as a sync item (the data file loader's view of a stored block): owned by the entry's key, labelled
     * with its table name, under the id its data is stored by. Made once, so what is set through it stays with the entry.
     */
    public synchronized SyncItem asSyncItem()
    {
        if (item == null)
            item = new SyncItem(key, key.getName(), readingMeta != null ? readingMeta : new ReadingMeta(), getId(), null, null,
                dataStorageFingerprint, null, null, lastDateModified);
        return item;
    }

    public CacheRequestKey getKey()
    {
        return key;
    }

    /** The id that the entry's cached data is stored under: its data GUID where known, else its table's id. */
    public String getId()
    {
        return dataGuid != null ? dataGuid : key.getTableId();
    }

    public String getTableId()
    {
        return key.getTableId();
    }

    /** The name of the engine table that holds the entry's data: its table's id. */
    public String getOwnerId()
    {
        return getTableId();
    }

    /** The field metas, columns and column-to-field names that the entry's data was written with ({@link #getReadingMeta()}). */
    public TableReadingMeta getRef()
    {
        final java.util.List<FieldMeta> fields = new java.util.ArrayList<FieldMeta>();
        if (readingMeta != null && readingMeta.fieldMetas != null) {
            for (ColumnDef def : readingMeta.fieldMetas) {
                fields.add(def instanceof FieldMeta ? (FieldMeta) def
                        : new FieldMeta(def.name, def.dataType, def.formatOptions, def.customOrder, def.extendedMeta));
            }
        }
        return readingMeta == null ? new TableReadingMeta(fields, null, null, null)
                : new TableReadingMeta(fields, readingMeta.engineTableColumnOrder, readingMeta.engineTableColumnNamesToFieldNames, null);
    }

    /** Where the entry's table is kept: its storage's id ({@link #getStorageId()}). */
    public String getSchema()
    {
        return getStorageId();
    }

    public String getTableName()
    {
        return key.getName();
    }

    public BlockType2 getType()
    {
        return key.getType();
    }

    public String getStorageId()
    {
        return key.getStorageRefId();
    }

    /** The data engine that holds the entry's table (the owner's location, as a sync item names it). */
    public String getOwnerLocation()
    {
        return key.getLocation();
    }

    /** The regional settings of the entry's data. */
    public FormatSettings getOwnerInfo()
    {
        return key.getInfo();
    }

    /** What owns the entry's table (a storage block, or a data manager block with its full data or a sample); null for other blocks. */
    public ItemKind getOwnerType()
    {
        final BlockType2 type = key.getType();
        if (type == BlockType2.STORAGE_BLOCK)
            return ItemKind.STORAGE_BLOCK;
        if (type == BlockType2.DM_BLOCK_FULL)
            return ItemKind.DM_BLOCK_FULL;
        if (type == BlockType2.DM_BLOCK_SAMPLE)
            return ItemKind.DM_BLOCK_SAMPLE;
        return null;
    }

    /** The name of the block that owns the entry's table. */
    public String getOwnerName()
    {
        return key.getName();
    }

    public String getBlockGuid()
    {
        return dataGuid;
    }

    public String getDataGuid()
    {
        return dataGuid;
    }

    public ReadingMeta getReadingMeta()
    {
        return readingMeta;
    }

    /** Keeps the field metas that the entry's data was written with. */
    public void setReadingMeta(ReadingMeta readingMeta)
    {
        this.readingMeta = readingMeta;
    }

    public String getRawBlockGuid()
    {
        return rawBlockGuid;
    }

    public Long getRawBlockSnapshotVersion()
    {
        return rawBlockSnapshotVersion;
    }

    public Boolean getRawBlockConversionSuccessful()
    {
        return rawBlockConversionSuccessful;
    }

    public DataFingerprint getDataStorageFingerprint()
    {
        return dataStorageFingerprint;
    }

    public String getLastModifiedByStorageRefId()
    {
        return lastModifiedByStorageRefId;
    }

    public Long getLastDateModified()
    {
        return lastDateModified;
    }

    public Long getClientLastQueryDate()
    {
        return clientLastQueryDate;
    }

    /** What the copy that wrote the entry committed (DownloadTask). */
    public void setPayload(String payload)
    {
        this.payload = payload;
    }

    @Override
    public int compareTo(CacheRequest other)
    {
        return key.compareTo(other.key);
    }

    /** The entry for the log: its key, data and dates. */
    public String describe()
    {
        return key.getDescription() + ", data " + dataGuid + ", modified " + lastDateModified + ", last query " + clientLastQueryDate;
    }

    @Override
    public String toString()
    {
        return key.getDescription();
    }
}
