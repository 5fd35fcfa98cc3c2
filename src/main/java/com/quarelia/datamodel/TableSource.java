/*
 * Supplies rows for a block output by opening the stored full-data resource for its source and
 * output names as a record loader. The first asWriter call looks up the project cache by the sink
 * context's source key, requires the IOD table storage type, finds the resource and wraps its
 * input stream; later calls return that same loader. reset resets the parent state and the loader
 * but keeps the loader, so both calls share one lazily made object.
 */
package com.quarelia.datamodel;

import com.quarelia.QueryOutput;
import com.quarelia.bean.CopyMarker;
import com.quarelia.CacheStore;
import com.quarelia.DataFiles;
import com.quarelia.IoResource;
import com.quarelia.ProjectCache;
import com.quarelia.StorageType;

import java.io.IOException;
import java.util.Objects;

public class TableSource extends BatchingWriter {

    /**
     * Set on the first successful asWriter call and never cleared, so reset and later calls reuse
     * it.
     */
    private RecordSetLoader delegate = null;

    /**
     * Encoded messages, decoded when the class is loaded.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = ' ';
        int offset = -1;
        // The first chunk's length is the initial chunkLength; each later chunk is preceded by a
        // length character, and decoding stops once the offset reaches the end.
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            // each character is xor-ed with the key and a position-dependent mask
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 11;
                        break;
                    case 1:
                        mask = 109;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 107;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 120;
                        break;
                }
                // The mask is picked by position modulo 7, so the pattern repeats every seven
                // characters within a chunk.
                chars[index] = (char) (chars[index] ^ (30 ^ mask));
                index++;
            } while (index < chars.length);
            // count fills the array in chunk order, so STRINGS[0] is the first chunk and
            // STRINGS[1] the second.
            decoded[count++] = new String(chars).intern();
            // offset now points at the next length character; the offset++ at the top of the loop
            // steps past it.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    TableSource(com.quarelia.dm.BlockOutputState sink, QueryOutput source) {
        // A null sink fails here with NullPointerException instead of later inside asWriter.
        super(Objects.requireNonNull(sink), source);
    }

    @Override
    public void reset() {
        // Parent state is reset first, then the cached loader's, so a following asWriter returns
        // the same loader in its reset state.
        super.reset();
        if (delegate != null) {
            delegate.reset();
        }
    }

    @Override
    RowProvider asWriter() throws IOException {
        if (this.delegate == null) {
            final CacheStore cacheStore = ProjectCache.get(this.sink.getContext().getSourceName().getKey());
            // Any default table other than IOD_TABLE fails with IllegalStateException before a
            // resource is looked up.
            if (cacheStore.getDefaultTable() != StorageType.IOD_TABLE) {
                throw new IllegalStateException(STRINGS[1]);
            }
            final IoResource ioResource = cacheStore.getResource(
                                            DataFiles.buildKey(
                                                this.sink.getSourceName(),
                                                this.sink.getOutputName(),
                                                BlockMetaRegistry.FULL_DATA));
            // A missing full-data resource raises IOException naming source and output; delegate
            // stays null, so the next call repeats the lookup.
            if (ioResource == null) {
                final String sourceName = this.sink.getSourceName();
                final String outputName = this.sink.getOutputName();
                throw new IOException(STRINGS[0] + sourceName + " " + outputName);
            }
            // The resource's input stream is opened once here and handed to the loader with the
            // sink's execution info.
            this.delegate = new RecordSetLoader(ioResource.getInputStream(), this.sink.getExecutionInfo());
        }
        return this.delegate;
    }
}
