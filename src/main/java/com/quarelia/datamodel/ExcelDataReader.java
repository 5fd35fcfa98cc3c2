/*
 * Reads spreadsheet data from a stream or a resource into a table spec. Each call builds a chunked
 * row collector, and ResetListener feeds it rows using the options' password. The collector's
 * result is then wrapped under the remote source's default name. A null result yields a null spec
 * rather than an exception.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import java.io.InputStream;

import com.quarelia.ResourceDataSource;
import com.quarelia.util.DataException;
import com.quarelia.util.Messages;
import com.quarelia.util.ReadException;
import com.quarelia.util.res.Resource;

/** Reads spreadsheet data. */
public class ExcelDataReader<OPTIONS extends AbstractExcelReaderOptions> extends AbstractDataReader2<OPTIONS> {
    /**
     * This is a raw-typed singleton, because the constructor is private.
     */
    public static final ExcelDataReader INSTANCE = new ExcelDataReader();

    private ExcelDataReader() {}
    
    @Override
    public TableSpec parse(OPTIONS options, InputStream stream, FormatSettings formats, Cache2 cache, String name) throws Exception {
        // The name parameter labels the collector. The read method uses the resource's resolved
        // host instead.
        ChunkedRowCollector collector = new ChunkedRowCollector(options, cache, formats, name);
        ResetListener.resetFromStream(stream, options.password, collector);
        DataTable result = collector.buildResult();
        return result != null ? new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), result, cache) : null;

    }

    @Override
    public TableSpec read(OPTIONS options, Resource resource, FormatSettings formats, Cache2 cache) throws Exception {
        // The collector is created before the missing-resource check, so a missing resource still
        // constructs it before the exception.
        ChunkedRowCollector collector = new ChunkedRowCollector(options, cache, formats, ResourceDataSource.resolveHost(resource));

        if (resource.isMissing()) {
            throw new DataException(Messages.format(MESSAGES[0], resource));
        }
        // A DataException propagates unchanged only for the OMNISCOPE reader type. Every other
        // type gets a ReadException carrying the second message, and the original exception is not
        // attached.
        try {
            ResetListener.resetFromResource(resource, options.password, collector);
        }
        catch (DataException e)
        {
            if (options.readerType == ReaderType.OMNISCOPE)
            {
                throw e;
            }
            else
            {
                throw new ReadException(MESSAGES[1]);
            }
        }

        // buildResult is called only after the listener has finished feeding the collector.
        DataTable result = collector.buildResult();
        return result != null ? new TableSpec(RemoteDataSource.INSTANCE.getDefaultName(), result, cache) : null;
    }
    
    /**
     * This is filled once at class load and read by index, so entries 0 and 1 must exist before
     * read runs.
     */
    private static final String[] MESSAGES;
    static { 
        String[] messages = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Each segment's length is stored in the character that follows the previous segment
        char segmentLength = '\u001e';
        int offset = -1;
        // Each segment is cut out using the current length, and its characters are transformed
        // with a key chosen by position modulo 7. The character that follows the segment then
        // becomes the next length, until the offset passes the end.
        if (packed.length() > 0) while (true) {
          offset++;
          char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
          int i = 0;
          do {
            switch (i % 7) {
            case 0: chars[i] ^= 107 ^ 100; break;
            case 1: chars[i] ^= 107 ^ 98; break;
            case 2: chars[i] ^= 107 ^ 66; break;
            case 3: chars[i] ^= 107 ^ 7; break;
            case 4: chars[i] ^= 107 ^ 28; break;
            case 5: chars[i] ^= 107 ^ 7; break;
            default: chars[i] ^= 107 ^ 27;
            }
            i++;
          } while (i < chars.length);
          messages[count++] = new String(chars).intern();
          if ((offset += segmentLength) < packedLength) {
            segmentLength = packed.charAt(offset);
            continue;
          }
          break;
        }
        MESSAGES = messages;
    }
}
