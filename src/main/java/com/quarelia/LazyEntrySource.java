/*
 * A DataSource2 for the entry named by options.entryKey under the connection's RepositoryHandler,
 * loaded only on first use. openStream loads the entry through EntryLoader once and reuses it.
 * createChunkReader copies that stream into a temporary Resource once, then opens a
 * FileSeekableStream over its file. getSize returns null until that copy exists, and close
 * releases the copy and closes the entry.
 */
package com.quarelia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.SeekableInputStream2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class LazyEntrySource extends DataSource2 {

    private final String key;
    private final RepositoryHandler baseSource;

    private Resource cachedResource = null;
    private RepositoryEntry<?> entry = null;

    public LazyEntrySource(ConnectionContext connectionContext, IodEmbeddedEntryOptions options) {
        int[] state = CheckState.getState();
        assert connectionContext != null;
        // requireNonNull makes a missing key fail here instead of at the first load.
        this.key = Objects.requireNonNull(options.entryKey);
        this.baseSource = connectionContext.getHandler();
        if(state != null) {
            Bean.setNames(new String[3]);
        }
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public void close() throws IOException {
        if(cachedResource != null) {
            cachedResource.release();
            cachedResource = null;
        }
        if(entry != null) {
            entry.close();
        }
    }

    @Override
    public InputStream openStream(boolean decompress) throws IOException {
        if(entry == null) {
            entry = EntryLoader.instance.load(baseSource, key);
        }
        return entry.getInputStream();
    }

    @Override
    public SeekableInputStream2 createChunkReader() throws IOException {
        if(cachedResource == null) {
            InputStream in = openStream(false);
            // If the write fails, the partial copy is released and the field reset, so a later
            // call starts over. A failure while releasing is only reported, so the original
            // IOException still reaches the caller.
            cachedResource = ResourceLoader2.createTemp(null);
            try {
                cachedResource.write(in);
            } catch(IOException e) {
                try {
                    cachedResource.release();
                } catch(Exception ex) {
                    ErrorReporter3.reportCaught(ex);
                }
                cachedResource = null;
                throw e;
            }
        }

        return new FileSeekableStream(new FileInputStream(cachedResource.toFile()));
    }

    @Override
    public Long getSize() throws IOException {
        if(cachedResource != null) {
            return cachedResource.getLength();
        }
        return null;
    }
}
