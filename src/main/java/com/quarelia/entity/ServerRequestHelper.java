/*
 * Static helpers for server requests. They build a multipart reader over a request body, list a
 * database type's resources and class path, and build a temporary redirect. They also turn a
 * request parameter into connection settings for a database type. Constant strings come from two
 * encoded tables unpacked in the static initializer. Three of them are exposed as package-level
 * fields.
 */
package com.quarelia.entity;

import com.quarelia.ByteStream;
import com.quarelia.ConnectionSettings;
import com.quarelia.SqlServerConnectionOptions;
import com.quarelia.SqlServerDatabase;
import com.quarelia.DatabaseType;
import com.quarelia.ReportSource;
import com.quarelia.SqlDriver;
import com.quarelia.LocalizedException;
import com.quarelia.SpokeModel;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextualException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

import java.io.IOException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Logger;

class ServerRequestHelper {
    static final String queryKey;
    static final String headerName;
    static final String driverSuffix;
    static final String EMPTY = ("");

    private static final String[] strings;

    // Unpacks the two encoded string tables: each later chunk is preceded by its length
    static {
        String[] decoded = new String[8];
        // The second table continues at the slot count returned by the first call.
        int count = unpack("", 12, 9, decoded, 0);
        unpack("", 11, 117, decoded, count);
        strings = decoded;
        // These fields must be assigned after both tables are unpacked, because they read from the
        // filled array.
        queryKey = strings[2];
        headerName = strings[3];
        driverSuffix = strings[4];
    }

    private static int unpack(String packed, int chunkLength, int base, String[] out, int count) {
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            out[count++] = decode(packed.substring(pos, pos + chunkLength), base);
            pos += chunkLength;
            if (pos >= packed.length()) return count;
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    private static String decode(String chunk, int base) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0: key = 118; break;
                case 1: key = 58; break;
                case 2: key = 117; break;
                case 3: key = 115; break;
                case 4: key = 45; break;
                case 5: key = 67; break;
                default: key = 112; break;
            }
            chars[i] = (char) (chars[i] ^ (base ^ key));
        }
        return new String(chars).intern();
    }

    static com.quarelia.ent.omniserver.util.ConfigReader createExchange(HttpRequest2 request) {
        // Only multipart bodies are handled; any other encoding yields null.
        if (!request.isMultipartEncoded()) return null;

        try {
            ByteStream s = new ByteStream(request.body);
            // Reads from an in-memory stream over the whole body and passes in the resource temp
            // directory; an IOException is printed and turned into null.
            return new com.quarelia.ent.omniserver.util.ConfigReader(request.charsetName, request.body.length, s, ResourceFileUtils.getTempDir().toString(), 500_000_000, 100, Charsets.UTF8.name());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    static Resource[] fetchResults(DatabaseType<ConnectionSettings> type, ConnectionSettings ch) {
        Resource rcs = type.resourceFor(ch);
        // Null when the type has no resource for these settings.
        return rcs != null ? rcs.getChildren() : null;
    }

    static String[] fetchStrings(ServerContext serverContext, DatabaseType<ConnectionSettings> type, ConnectionSettings ch) {
        String[] values = null;
        // The previous paused state is saved so the finally block restores it even if the call
        // throws, rather than always unpausing.
        boolean outer = EdtUtil.isPaused();
        try {
            EdtUtil.setPaused(true);
            values = type.getClassPath(ch);
        } catch (LocalizedException ex) {
        } catch (ContextualException ex) {
            // A LocalizedException leaves values null without logging. A ContextualException is
            // logged when a logger exists and is also reported as a warning.
            Logger l = serverContext.getLogger();
            if (l != null) l.log(Level.ERROR, strings[1], ex);
            ErrorReporter3.reportWarning(ex);
            values = null;
        } finally {
            EdtUtil.setPaused(outer);
        }
        return values;
    }

    static HttpResponse2 redirectResponse(ReportSource next) {
        String s = strings[7];
        // The source index is appended, after a separator, only when a next source is given.
        if (next != null) s += strings[5] + next.index;
        return HttpResponse2.withDisposition(HttpStatus2.CODE_307_TEMPORARY_REDIRECT, s);
    }

    static ConnectionSettings parseCursor(com.quarelia.ent.omniserver.util.ConfigReader ex) {
        // The parameter holds a type id, optionally followed by a separator and a driver name.
        String line = ex.getParameter(strings[0]);
        if (line == null) return null;

        String id = line;
        String name = null;
        int i = id.indexOf(strings[6]);
        if (i >= 0) {
            // The name starts driverSuffix.length() characters past the separator match.
            name = id.substring(i + driverSuffix.length());
            id = id.substring(0, i);
        }

        // An unknown type id gives null.
        DatabaseType<ConnectionSettings> type = SpokeModel.findType(id);
        if (type == null) return null;

        ConnectionSettings ch = type.createSettings();
        // SQL Server settings need a driver name: without one the result is null, and Enum.valueOf
        // throws IllegalArgumentException for an unknown name.
        if (type.getDriverName().equals(SqlServerDatabase.INSTANCE.getDriverName())) {
            if (name == null) return null;
            ((SqlServerConnectionOptions)ch).driver = Enum.valueOf(SqlDriver.class, name);
        }

        return ch;
    }
}
