package com.quarelia.datamodel;

import com.quarelia.util.RuntimeFlags;
import com.quarelia.BlockStorage;
import com.quarelia.BlockType2;
import com.quarelia.ProcessingException3;
import com.quarelia.QueryException;
import com.quarelia.Errors;
import com.quarelia.DataStore;
import com.quarelia.SyncItem;

import java.io.IOException;
import java.util.List;

class StorageWriter extends SyncTarget
{
    private final Block<ViewableStorageOptions> source2;
    private SyncItem storageHandle;
    private long lastSyncTime;
    private boolean done;
    private final boolean incremental;
    private DataStore uploader;
    private SyncItem snapshot;
    private static final String[] strings;

    // decode the string table
    static {
        String[] s = new String[3];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0006';
        int k = -1;
        if (data.length() > 0) while (true) {
            k++;
            char[] cs = data.substring(k, k + chunkLength).toCharArray();
            int i = 0;
            do {
                int o;
                switch (i % 7) {
                    case 0:
                        o = 72;
                        break;
                    case 1:
                        o = 26;
                        break;
                    case 2:
                        o = 63;
                        break;
                    case 3:
                        o = 38;
                        break;
                    case 4:
                        o = 54;
                        break;
                    case 5:
                        o = 115;
                        break;
                    default:
                        o = 40;
                        break;
                }
                cs[i] = (char)(cs[i] ^ (127 ^ o));
                i++;
            } while (i < cs.length);
            s[count++] = new String(cs).intern();
            k += chunkLength;
            if (k >= dataLength)
                break;
            chunkLength = data.charAt(k);
        }
        strings = s;
    }

    StorageWriter(Block<ViewableStorageOptions> block, com.quarelia.dm.BlockOutputState source, boolean incremental)
    {
        super(source);
        this.source2 = block;
        this.incremental = incremental;
    }

    @Override
    protected void onStart() throws IOException
    {
        BlockStorage storageClient = Errors.blockStorage();
        try {
            uploader = Errors.current().getDataStore();
        } catch (ProcessingException3 ex) {
            com.quarelia.util.ErrorLogger.log(ex);
        }
        try {
            storageHandle = storageClient.getBlock(source2.getOptions().storageName, BlockType2.STORAGE_BLOCK, uploader);
            snapshot = storageHandle.copy();
        } catch (QueryException ex) {
            throw new com.quarelia.util.LocalizedException2(strings[0] + source2.getOptions().storageName + strings[1]);
        }

        String startData = BlockOutputMeta.timestampToken();

        saveKey(startData);
    }

    @Override
    protected void apply(DataTable changes) throws IOException
    {
        // periodically save progress
        if (System.currentTimeMillis() - lastSyncTime > 3000)
            saveKey(BlockOutputMeta.timestampToken());
    }

    @Override
    protected void setPending(List values) throws IOException
    {
        // not supported
        throw new IllegalStateException(strings[2]);
    }

    @Override
    protected String getKey() throws IOException
    {
        done = true;
        return BlockOutputMeta.timestampToken();
    }

    @Override
    protected void saveKey(String current)
    {
        source.setExecutionResult(current, BlockMetaRegistry.FULL_DATA, done, null);
        lastSyncTime = System.currentTimeMillis();

        uploader.update(storageHandle, current, source.getContext().getProject().getSession().getUser().getName());
    }

    @Override
    protected void reportFailures()
    {
        int[] flags = RuntimeFlags.get();
        if (done)
            return;

        if (!incremental) {

            uploader.update(storageHandle, (String)null, source.getContext().getProject().getSession().getUser().getName());
            if (flags == null)
                return;

        }

        // restore the snapshot state
        uploader.update(snapshot, snapshot.getLabel(), source.getContext().getProject().getSession().getUser().getName());
    }

	@Override
	public String clearPending() {
		// target doesn't support clear pending
		return null;
	}

}
