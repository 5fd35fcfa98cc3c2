/*
 * Base class for readers that turn a resource into a TableSpec. read opens the resource as a
 * stream, passing the binary flag fixed at construction and the value 5000 to StreamOpenTask. It
 * hands the stream to the subclass's parse along with a host string resolved from the resource,
 * and closes the stream afterwards. Subclasses call countRows during parse to get a row total
 * before their sized read.
 */
package com.quarelia.datamodel;

import com.quarelia.ResourceDataSource;
import com.quarelia.util.AppException;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.DetailedException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractDataReader2<OPTIONS extends FileReaderOptions> {

    /**
     * Set once by the constructor (false for the no-argument one) and passed to StreamOpenTask for
     * every resource this reader opens.
     */
    private final boolean isBinary;

    private static final String[] STRINGS;

    // Decodes the string table, stored as length-prefixed segments
    static {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunk = '\u0016';
        int pos = -1;
        // The first segment's length is the initial chunk value. After each segment, the character
        // at the next position gives the following segment's length, and pos++ skips over that
        // length character.
        if (data.length() > 0) while (true) {
            pos++;
            decoded[count++] = decode(data.substring(pos, pos + chunk));
            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    /**
     * Each character is XORed with 39 ^ mask, where mask cycles through seven fixed values by
     * index mod 7. The result is interned so repeated entries share one instance.
     */
    private static String decode(String segment) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 40;
                    break;
                default:
                    mask = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (39 ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    public AbstractDataReader2() {
        this(false);
    }

    public AbstractDataReader2(boolean isBinary) {
        this.isBinary = isBinary;
    }

    public TableSpec read(OPTIONS options, Resource resource, FormatSettings formatSettings, Cache2 monitor) throws Exception {
        InputStream in = null;
        try {
            in = openStream(resource, in, 5000, isBinary);
            return parse(options, in, formatSettings, monitor, ResourceDataSource.resolveHost(resource));
        }
        finally {
            // Closing in finally releases the stream even when parse throws. A failing close is
            // swallowed so it cannot replace parse's result or exception.
            if (in != null) try { in.close(); } catch (IOException e) { /* ignore */ }
        }
    }

    private static InputStream openStream(Resource source, InputStream in, int bufferSize, boolean isBinary) throws IOException, AppException {
        try {
            return new StreamOpenTask(STRINGS[1], isBinary, source).get(bufferSize);
        }
        catch (GuardException e) {
            // A GuardException from opening is turned into a DetailedException carrying a fixed
            // message from the string table.
            throw new DetailedException(STRINGS[2]);
        }
    }

    public abstract TableSpec parse(OPTIONS options, InputStream in, FormatSettings formatSettings, Cache2 monitor, String sourceDescription) throws Exception;

    protected final int countRows(RowProvider rowProvider, String contextualMessage, Cache2 monitor) throws Exception {
        final DataTable table;
        try {
            // Reads every row once from the origin only to learn the total; the table read here is
            // then dropped.
            table = rowProvider.readRows(Position2.atOrigin(Grid.zero()));
        }
        catch (ContextualIOException e) {
            // Rethrown unchanged so an exception that already has context is not wrapped a second
            // time by the IOException clause below.
            throw e;
        }
        catch (IOException e) {
            throw new ContextualIOException(STRINGS[0], e);
        }
        // A provider that yields no table counts as zero rows rather than failing.
        if (table == null) return 0;
        return monitor.weightOf(table.getRowCount());
    }

}
