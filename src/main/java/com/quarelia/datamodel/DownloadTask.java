package com.quarelia.datamodel;

import com.quarelia.BlockStorage;
import com.quarelia.BlockStorageProvider;
import com.quarelia.CacheRequest;
import com.quarelia.CacheStore;
import com.quarelia.ItemKind;
import com.quarelia.QueryException;
import com.quarelia.RequestContext;
import com.quarelia.VexRegistry;
import com.quarelia.VexStore;
import com.quarelia.resman.BlockingResourceKey;
import com.quarelia.util.Diagnostics;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Errors;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.nio.file.FileSystem;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask extends CopyMarker {

    private static final boolean verbose;
    private static final String[] messages;

    // Decodes the message table from two packed parts of length-prefixed segments
    static
    {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int segmentLength = '\u000e';
        int position = -1;
        int key = 35;
        boolean lastPart = false;
        if (packed.length() > 0) while (true)
        {
            position++;
            char[] b = packed.substring(position, position + segmentLength).toCharArray();
            int i = 0;
            do
            {
                int m;
                switch (i % 7) {
                    case 0: m = 61; break;
                    case 1: m = 116; break;
                    case 2: m = 16; break;
                    case 3: m = 122; break;
                    case 4: m = 77; break;
                    case 5: m = 24; break;
                    default: m = 79; break;
                }
                b[i] = (char) (b[i] ^ (key ^ m));
                i++;
            }
            while (i < b.length);
            decoded[count++] = new String(b).intern();

            if ((position += segmentLength) < packedLength)
            {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastPart)
            {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\u0011';
            position = -1;
            key = 69;
            lastPart = true;
        }
        messages = decoded;
        verbose = Diagnostics.isVerbose();
    }

    private final CacheStore store;
    private final CacheRequest primaryFile;
    private final CacheRequest activeFile;
    private FileSynchronizer syncer;
    
    public DownloadTask(final String name, final String alias, final TaskContext r, final CacheStore store, final String informAndPath)
    {
        super(name, alias, r);
        
        this.store = store;
        
        BlockStorage blockStorage = (BlockStorageProvider.getStorage());
        CacheRequest primary = null;
        CacheRequest active = null;
        
        final String projectPath = r.getEnvironment().getWorkspace().getProject().getPath();
        final FileSystem fso = r.getEnvironment().getFileSystem();
        
        try
        {
            primary = blockStorage.getBlockByFields(name, projectPath, store);

            active = store.findActive(primary);
            
            if (verbose)
            {
                System.err.println(messages[11] + primary.describe());
            }
        }
        catch (QueryException ex)
        {            
            // No existing block: create a full block and use it as the active file too.
            primary = store.create(name, informAndPath, ItemKind.DM_BLOCK_FULL, projectPath, fso);
            active = primary;
            
            if (verbose)
            {
                System.err.println(messages[6] + primary.describe());
            }
        }
        
        primaryFile = primary;
        activeFile = active;
    }
    
    @Override
    synchronized void enqueue(List newRequests) throws IOException
    {
        try
        {
            super.enqueue(newRequests);
        }
        catch (IOException ex)
        {
            // The write operation failed.  Release blocking resource(s).
            //
            try
            {
                syncer.close();
            }
            catch (Exception ex2)
            {
                ErrorReporter3.reportCaught(ex2);
                ex2.printStackTrace();
            }
            throw ex;
        }
        
        // Enqueue was successful.
        //
        try
        {
            syncer.enqueue(newRequests);
        }
        catch (Exception ex)
        {
            super.fail(ex);
        }
    }

    @Override
    protected String getSummary() throws IOException
    {
        try
        {
            String summary = super.getSummary();

            // Write operation was successful.  Wait for the synchronizer.
            //
            try
            {
                syncer.awaitCompletion();
                if (verbose) System.err.println(messages[7]);
            }
            catch (WrappedException wf) { throw wf; }
            catch (Exception ex)
            {
                ErrorReporter3.reportQuietly(ex);
                ErrorLogger.log(ex);
            }
            return summary;
        }
        catch (IOException ex)
        {
            // The write operation failed.  Release blocking resource(s).
            //
            try
            {
                syncer.close();
            }
            catch (Exception ex2)
            {
                ErrorReporter3.reportCaught(ex2);
                ex2.printStackTrace();
            }
            throw ex;
        }
    }
    
    @Override
    protected void start() throws IOException
    {            
        int[] table = StateTable.getTable();
        super.start();
        try
        {
            if (syncer != null) throw new IllegalStateException(messages[8]);
            final BlockingResourceKey resourceKey = new BlockingResourceKey(this.context.getEnvironment().getWorkspace().getProject(), this.context.getResourceName());
            syncer = new FileSynchronizer(store, activeFile, resourceKey, false);
            
            List<RequestContext> initialRequests = new ArrayList<RequestContext>();
            for (RequestContext request : this.requests)
            {
                initialRequests.add(request);
                if (table == null)
                {
                    break;
                }
            }
            syncer.start(initialRequests);
            
            if (verbose) System.err.println(messages[0]);
        }
        catch (Exception ex)
        {
            super.fail(ex);
        }
    }
    
    @Override
    protected void commit(final String summaryToStore) throws IOException
    {
        super.commit(summaryToStore);
        
        store.storeSummary(activeFile, summaryToStore, this.context.getEnvironment().getWorkspace().getProject().getPath());
        
        if (PROTOCOL_ZIP) activeFile.setPayload(this.getPayload());
    }
    
    @Override
    protected void finish() throws IOException
    {
        int[] table = StateTable.getTable();
        boolean finished = false;
        try
        {
            super.finish();
            finished = true;
        }
        catch (IOException ex)
        {
            // The write operation failed.  Release blocking resource(s).
            //
            try
            {
                syncer.close();
            }
            catch (Exception ex2)
            {
                ErrorReporter3.reportCaught(ex2);
                ex2.printStackTrace();
            }
            throw ex;
        }
        finally  // Ensure synchronizer is finished with and active file removed (if necessary) no matter what
        {
            boolean awaitFiles = PROTOCOL_ZIP && !Errors.isEnabled();
            if (!awaitFiles)
            {
                syncer.close();
                if (verbose) System.err.println(finished ? messages[1] : messages[9]);

                if (activeFile == primaryFile)
                {
                    store.storeSummary(primaryFile, null, this.context.getEnvironment().getWorkspace().getProject().getPath());
                    awaitFiles = table == null;
                }
            }
            if (awaitFiles)
            {
                boolean replaced = activeFile != primaryFile;
                boolean promoted = false;
                try
                {
                    try
                    {
                        syncer.awaitCompletion();
                        if (replaced)
                        {
                            store.promote(activeFile, primaryFile);
                            promoted = true;
                        }

                        VexStore vexStore = getVexStore();
                        VexRegistry.cancel(vexStore.getCacheKey(), output);
                        try
                        {
                            vexStore.write(output);
                        }
                        catch (IOException ex3)
                        {
                            ex3.printStackTrace();
                        }
                    }
                    catch (WrappedException wf) { throw wf; }
                    catch (Exception ex)
                    {
                        ErrorReporter3.reportQuietly(ex);
                        ErrorLogger.log(ex);
                    }
                }
                finally
                {
                    // The active file could not replace the primary one: release it.
                    if (replaced && !promoted)
                    {
                        boolean interrupted = Thread.interrupted();
                        try
                        {
                            store.getLogger().debug(messages[5] + activeFile.getOwnerId() + messages[12]);
                            store.release(activeFile);
                            store.getLogger().debug(messages[4] + activeFile.getOwnerName());
                        }
                        finally
                        {
                            ThreadUtil.setInterrupted(interrupted);
                        }
                    }
                }
            }
        }
    }
}
