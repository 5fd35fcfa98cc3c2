/*
 * Reads one import through a lazily created data loader and retries on I/O errors when the options
 * enable it. openReader builds the loader once, over either a direct connection or an archive
 * resource. openSession supplies the directory session each attempt needs, and read loops until
 * the loader returns or the retry handler stops it. Loader, stream, archive and session stay in
 * fields between calls, and close resets the loader and releases the stream and archive.
 */
package com.quarelia.datamodel;

import com.quarelia.DataSource2;
import com.quarelia.Directory2;
import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.ItemInfo;
import com.quarelia.ResourceDataSource;
import com.quarelia.SingletonCacheKey;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public class ResilientReader
extends AbstractReader<FileSourceOptions>
{
    private Resource archive;
    private DataSource2 stream;
    /**
     * Cached session. read sets it to null after a handled I/O failure so that openSession opens a
     * new one.
     */
    private Directory2 session;
    private DataLoaderBase<?> reader;
    /**
     * Null unless retryOnIOError is set; when set, I/O failures go to it instead of propagating.
     */
    private final RetryHandler retryHandler;
    private static final String[] strings;

    static {
        final String[] decoded = new String[5];
        // two encoded blocks, each with its own first segment length and mask
        final int count = decodeBlock(decoded, 0, "", 13, 126);
        // The second block starts at the slot count the first block returned, so both blocks fill
        // one five-slot table in order.
        decodeBlock(decoded, count, "", 19, 1);
        strings = decoded;
    }

    public ResilientReader(final ExecutionContext2 context) {
        super(context);
        if (this.context.getOptions2().retryOnInputErrorOptions != null && this.context.getOptions2().retryOnInputErrorOptions.retryOnIOError) {
            this.retryHandler = new RetryHandler(this, this.context.getOptions2().retryOnInputErrorOptions);
        }
        else {
            this.retryHandler = null;
        }
    }
    
    @Override
    protected ImportResult read(final String path, final Position2 properties, final TaskNode parent) throws Exception {
        WeightedKey result;
        Directory2 opened = null;
        // The loader is opened outside the retry loop, so a retry reuses it and only the session
        // is replaced.
        final DataLoaderBase<?> reader = this.openReader();
        try {
            while (true) {
                try {
                    opened = this.openSession();
                    result = reader.read(properties, parent);
                }
                catch (IOException e) {
                    if (this.retryHandler == null) {
                        // Without a handler the I/O error goes on to the outer catch, which
                        // releases any session opened in this attempt.
                        throw e;
                    }
                    // the retry handler decides whether to try again with a fresh session
                    this.retryHandler.onFailure(e, parent);
                    this.session = null;
                    continue;
                }
                break;
            }
        }
        catch (WrappedException e3) {
            // A WrappedException passes through without releasing the opened session.
            throw e3;
        }
        catch (Exception e2) {
            if (opened != null) {
                try {
                    opened.release();
                }
                catch (ContextException e4) {
                    // If release itself fails, the original error is printed and the release
                    // failure is thrown in its place.
                    System.err.println(ResilientReader.strings[2]);
                    e2.printStackTrace();
                    throw e4;
                }
            }
            throw e2;
        }
        opened.release();
        if (result == null) {
            return null;
        }
        return new ImportResult(result.key, result.weight, null);
    }
    
    private Directory2 openSession() throws IOException, ContextException {
        if (this.session == null) {
            // When changes during execution are allowed, the shared SingletonCacheKey.INSTANCE
            // serves as the session instead of one opened from the location target.
            if (this.context.getOptions2().retryOnInputErrorOptions != null && this.context.getOptions2().retryOnInputErrorOptions.allowChangeDuringExecution) {
                this.session = SingletonCacheKey.INSTANCE;
            }
            else {
                final FileLocationOptions2 location = this.context.getOptions2().locationOptions;
                this.session = location.getTarget().forItem(this.context.getPrimaryEnv()).open(location);
            }
            this.session.open();
        }
        return this.session;
    }
    
    private DataLoaderBase<?> openReader() throws IOException, ContextException {
        if (this.reader == null) {
            final FileLocationOptions2 locationOptions = this.context.getOptions2().locationOptions;
            final FileLocationOptionsGroup target = locationOptions.getTarget();
            final ItemInfo item = this.context.getPrimaryEnv();
            // These checks run before any connection is made. A missing target or absent reader
            // options fail with a ContextException and leave reader null, so a later call starts
            // over.
            if (target.isMissing(locationOptions, false)) {
                throw new ContextException(ResilientReader.strings[0]);
            }
            final String path = target.getPath(locationOptions);
            final FileReaderOptions readerOptions = this.context.getOptions2().readerOptions;
            if (readerOptions == null) {
                throw new ContextException(ResilientReader.strings[1]);
            }
            final DataFormat reader = readerOptions.createReader();
            // Paths without a type DataSetLoader2 recognizes are read over a direct connection.
            // Others are loaded as an archive, and the named file inside it is read, after any
            // earlier archive is closed.
            if (!DataSetLoader2.hasType(path)) {
                this.stream = target.forItem(item).connect(locationOptions);
            }
            else {
                if (this.archive != null) {
                    this.archive.close();
                }
                this.archive = DataSetLoader2.loadData(locationOptions, this.context.getOptions2().archiveOptions);
                this.stream = new ResourceDataSource(this.archive, target.getFileName(locationOptions));
            }
            this.reader = reader.createReader(readerOptions, this.stream, this.context.getClock());
        }
        return this.reader;
    }
    
    @Override
    public void close() {
        try {
            if (this.reader != null) {
                // If reset fails, the stream and archive are still closed before the error is
                // rethrown.
                this.reader.reset();
            }
        }
        catch (Throwable e) {
            try {
                if (this.stream != null) {
                    this.stream.close();
                }
            }
            catch (IOException closeError) {
                System.err.print(ResilientReader.strings[4]);
                closeError.printStackTrace();
            }
            finally {
                if (this.archive != null) {
                    this.archive.close();
                    this.archive = null;
                }
            }
            throw e;
        }
        try {
            if (this.stream != null) {
                this.stream.close();
            }
        }
        catch (IOException closeError) {
            // A stream close failure is printed but not thrown, and the archive is still closed in
            // finally.
            System.err.print(ResilientReader.strings[3]);
            closeError.printStackTrace();
        }
        finally {
            if (this.archive != null) {
                this.archive.close();
                this.archive = null;
            }
        }
    }

    // each segment's length is stored in the char that follows the previous segment
    private static int decodeBlock(final String[] target, int count, final String data, int segmentLength, final int mask) {
        // Starts at -1 because the loop increments before reading. With a first length of 13, the
        // first segment is chars 0 to 12, char 13 gives the next length, and the next segment
        // starts at 14.
        int position = -1;
        if (data.isEmpty()) return count;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + segmentLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                // The mask is XORed with a key that cycles every seven chars and restarts at each
                // segment.
                chars[index] = (char) (chars[index] ^ (mask ^ keyAt(index)));
            }
            target[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= data.length()) {
                return count;
            }
            segmentLength = data.charAt(position);
        }
    }

    private static int keyAt(final int index) {
        switch (index % 7) {
            case 0:
                return 124;
            case 1:
                return 62;
            case 2:
                return 13;
            case 3:
                return 13;
            case 4:
                return 67;
            case 5:
                return 10;
            default:
                return 36;
        }
    }
}
