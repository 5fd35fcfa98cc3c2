/*
 * Buffers the rows of a change set and writes the result to a CacheStorageEngine for the session.
 * prepare hands the request contexts to the buffer and stores its current query unless the session
 * is already cached with validateMetas set. writeRows binds each batch. doClose closes the buffer
 * and then stores the finished ChangeSet or appends it to the cached entry. doCancel clears the
 * buffer.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;

/**
 * Stores a ChangeSet into the cache storage engine without forwarding the data anywhere else.
 */
@DependsOn(CacheStorageEngine.class)
public class RecordSaver extends AbstractRowWriter {

    CacheStorageEngine store;

    ChangeSetBuffer buffer2;

	public RecordSaver(CacheStorageEngine store,CacheRequest session, boolean validateMetas) {
		super(session,BatchBuffer.bytesFor(99999),validateMetas);
        this.store=store;
		buffer2=new ChangeSetBuffer(session.getOwnerInfo()); 
	}
	
    @Override
    public void prepare(List<RequestContext> ctxs) throws Exception {
        buffer2.setRows(ctxs);
        try {
            // With validateMetas false the entry is written even when the session is already
            // cached.
            if (store.isCached(session) && validateMetas) {
                // already cached, nothing to store
            } else {
                // keep this entry for later
                store.putEntry(session,buffer2.getQuery());
            }
        } catch (Exception e) {throw unwrap(e);}
    }
	
    @Override
    protected synchronized void writeRows(List<List<Object>> rows) throws Exception {
        buffer2.bindRows(rows);
    }

    @Override
	protected void doClose() throws IOException {
        try {
	    com.quarelia.bean.Bean[] keepAlive = ChoiceItem.getBeanCache(); 
        buffer2.close();
        ChangeSet cs = buffer2.getQuery();
        // If the buffer yields no ChangeSet, the store is left untouched.
        if(cs==null) return;
        if (!validateMetas) {
            store.putEntry(session,cs);
            return;
        }
        // When validating and already cached, the serialized change set is appended to the
        // in-memory entry. If that throws CacheException, the whole entry is stored instead.
        if (store.isCached(session)) {
            try {
                store.getMemoryEntry(session).append(cs.toBytes()); // append to byte buffer
                return;
            } catch (CacheException e) {
                // appending failed, store the whole entry instead
                store.putEntry(session,cs);
                if (keepAlive == null) return;
            }
        }
        store.putEntry(session,cs);
        if (keepAlive != null) store.putEntry(session,cs);
        } catch (Throwable t) {throw rethrow(t);}
    } 

    @Override
    protected void doCancel(){
        buffer2.clear();
        // The stored entry is removed only when validateMetas is false; with it set, an entry put
        // during prepare stays.
        if(!validateMetas) store.removeEntry(session);
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable leave doClose without being declared. The
        // RuntimeException return type only lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
