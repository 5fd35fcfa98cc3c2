package com.quarelia;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.SqlDialect;
import com.quarelia.resman.ClassResourceKey;
import com.quarelia.resman.ResourceKey;
import com.quarelia.resman.ResourceKind;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.resman.ResourcePool;
import com.quarelia.resman.ResourceHandle;
import com.quarelia.util.BuildInfo;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.text.DateFormat;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import nl.cwi.monetdb.mcl.net.MapiSocket;

import org.monetdb.mcl.io.BufferedMCLReader;
import org.monetdb.mcl.io.BufferedMCLWriter;

public class MonetDbRowWriter extends ColumnTypeMigrator {

    private static final String[] strings;
    private static final long maxBufferBytes;

    private static final String EMPTY = "";
    private long writeMillis;
    private RowValidator rowValidator;
    private final ResourceKey engineConfig;
    private final ResourcePool dataEngine;
    private static final ReentrantLock engineLock = new ReentrantLock();

    static {
        String[] decoded = new String[27];
        int count = decodeInto(decoded, 0, "", '*', 105);
        decodeInto(decoded, count, "", '\u0002', 100);
        strings = decoded;

        int maxBufferMb = RuntimeEnv.getIntProperty(strings[22], -1);
        if (maxBufferMb >= 0) {
            DataEngineContext.logger.info(strings[3] + maxBufferMb + strings[25]);
        } else {
            maxBufferMb = 100;
        }
        maxBufferBytes = maxBufferMb * 1024L * 1024;
        DataEngineContext.logger.debug(strings[23] + maxBufferBytes + strings[7]);
    }

    // Decodes a run of length-prefixed chunks into out, starting at index; returns the next free index
    private static int decodeInto(String[] out, int index, String data, int firstLength, int key) {
        int length = firstLength;
        int pos = 0;
        if (data.length() == 0) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
                j++;
            } while (j < chars.length);
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 36;
            case 1:
                return 90;
            case 2:
                return 5;
            case 3:
                return 43;
            case 4:
                return 117;
            case 5:
                return 44;
            default:
                return 64;
        }
    }

    public MonetDbRowWriter(DataEngineContext vm, CacheRequest store, ResourceKey engineConfig, boolean heartbeatTimer) {
        super(vm, store, maxBufferBytes, heartbeatTimer);
        this.engineConfig = engineConfig;
        dataEngine = (FeatureGuard.isPlatformSet() && FeatureGuard.getPlatform() == BaseSettings.SERVER_OR_X)
            ? ResourceManager2.getService().start() : null;
    }

    MonetDbRowWriter(DataEngineContext vm, CacheRequest store, long maxBuffer, boolean heartbeatTimer) {
        super(vm, store, maxBuffer, heartbeatTimer);
        engineConfig = ClassResourceKey.forName(strings[8]);
        dataEngine = null;
    }

    @Override
    public void prepare(List<RequestContext> schemaTag) throws Exception {
        ResourceHandle dataService = null;
        if (dataEngine != null) {
            dataService = dataEngine.acquire(ResourceKind.MONETDB_DATA_ENGINE, engineConfig);
        }
        try {
            if (dataEngine == null) {
                engineLock.lock();
            }
            try {
                super.prepare(schemaTag);

                // Prepare to validate row data when writing
                rowValidator = new RowValidator(session.getOwnerInfo(), schemaTag);
            } finally {
                if (dataEngine == null) {
                    engineLock.unlock();
                }
            }
        } finally {
            if (dataService != null) {
                dataService.release();
            }
        }
    }

    @Override
    protected synchronized void writeRows(List<List<Object>> rows) {
        ResourceHandle dataService = null;
        if (dataEngine != null) {
            dataService = dataEngine.acquire(ResourceKind.MONETDB_DATA_ENGINE, engineConfig);
        }
        try {
            if (dataEngine == null) {
                engineLock.lock();
            }
            try {
                // Widen columns to fit data
                widenOverlongColumns(rows);
            } finally {
                if (dataEngine == null) {
                    engineLock.unlock();
                }
            }
        } finally {
            if (dataService != null) {
                dataService.release();
            }
        }

        long t = System.currentTimeMillis();
        DateFormat dateFormatter = createDateFormat(session.getOwnerInfo());

        String err = null;
        String clientApplicationSql = null;
        MapiSocket dbc = null;

        ResourceHandle dataService2 = null;
        if (dataEngine != null) {
            dataService2 = dataEngine.acquire(ResourceKind.MONETDB_DATA_ENGINE, engineConfig);
        }
        if (dataEngine == null) {
            engineLock.lock();
        }
        try {
            com.quarelia.util.Errors.enforceNoStall();

            dbc = new MapiSocket();
            dbc.setDatabase(store.getDatabaseName());
            dbc.setLanguage(strings[16]);
            MonetDbConnectionOptions connectionOptions = store.getConnectionOptions(6000);
            List<?> server = dbc.connect(connectionOptions.host, connectionOptions.port, connectionOptions.passwordOptions.username, connectionOptions.passwordOptions.password);

            // Pass on the messages returned on connect
            if (server != null) {
                for (Object o : server) {
                    printMessage(o.toString());
                }
            }

            BufferedMCLReader in = dbc.getReader();
            BufferedMCLWriter out = dbc.getWriter();

            err = in.waitForPrompt();
            if (err != null) {
                throw new LocalizedException2(strings[6]);
            }

            String client = DataEngineContext.getClientName();
            out.writeLine("" + client + strings[17]);
            err = in.waitForPrompt();
            if (err != null) {
                throw new LocalizedException2(strings[12]);
            }

            int n = rows.size();
            String table = SqlDialect.DEFAULT.quoteIdentifier(tableNames[tableNames.length - 1]);
            String headline = strings[13] + n + strings[1] + table + strings[0];
            out.write(EMPTY);
            out.write(headline);
            out.newLine();

            StringBuilder row = new StringBuilder(10000);
            for (List<Object> values : rows) {
                com.quarelia.util.Errors.resetContext();

                appendRow(row, values, dateFormatter);
                out.write(row.toString());
                out.newLine();
            }
            out.writeLine(strings[9]);
            err = in.waitForPrompt();
            if (err == null) {
                return;
            }
            store.getLogger().error(strings[4] + err);

            // Log the rows when tracing is enabled
            if (isTraceEnabled2()) {
                store.getLogger().error(strings[2]);
                for (List<Object> values : rows) {
                    appendRow(row, values, dateFormatter);
                    store.getLogger().error(" " + row.toString());
                }
            }
            throw new LocalizedException2(strings[5]);

        } catch (IOException e) {
            String msg = e.getMessage();
            msg = strings[24] + msg;
            store.getLogger().error(msg + strings[14] + err, e);
            throw new LocalizedException2(msg);
        } catch (WrappedException e) {
            store.getLogger().debug(strings[26], e);
            throw e;
        } catch (Exception e) {
            String msg = e.getMessage();
            msg = strings[21] + msg;
            store.getLogger().error(msg + strings[15] + err + strings[18] + clientApplicationSql, e);
            throw ErrorLogger.wrap(msg, e);

        } finally {
            try {
                if (dbc != null) {
                    dbc.close();
                }
            } finally {
                if (dataEngine == null) {
                    engineLock.unlock();
                }
                if (dataService2 != null) {
                    dataService2.release();
                }
                writeMillis += System.currentTimeMillis() - t;
            }
        }
    }

    /** Passes on a message of the database server (those it returns on connect) to the store's log. */
    private void printMessage(String message) {
        store.getLogger().info(message);
    }

    /** The text a COPY record gives for a value of none: MonetDB's null marker. */
    private static String nullValue() {
        return "NULL";
    }

    private boolean isTraceEnabled2() {
        return BuildInfo.isDevMode() || Boolean.parseBoolean(System.getProperty(strings[19]));
    }

    private void appendRow(StringBuilder src, List<Object> values, DateFormat dateFormat) {
        src.setLength(0);
        for (int j = 0; j < sqlBuilder.columnCount(); j++) {
            if (j > 0) {
                src.append(',');
            }
            if (getColumnIndex(j) == -1) {
                src.append(nullValue());
            } else {
                int k = getColumnIndex(j);
                Object obj = values.get(k);
                rowValidator.validate(k, obj);
                if (obj instanceof Long && columns.get(k).getConnection() == DataType2.DATE) {
                    String formatted = dateFormat.format(adjustTime((Long) obj));
                    src.append(formatted);
                } else if (obj instanceof String) {
                    String s = ((String) obj).trim();
                    src.append(EMPTY);
                    for (int i = 0, len = s.length(); i < len; i++) {
                        char c = s.charAt(i);
                        if (c == 0) {
                            // Null characters are dropped
                        } else if (c == '\\') {
                            src.append(strings[11]);
                        } else if (c == '"') {
                            src.append(strings[10]);
                        } else {
                            src.append(c);
                        }
                    }
                    src.append(EMPTY);
                } else if (obj instanceof Double) {
                    // Write negative zero as zero
                    if (((Double) obj).doubleValue() == -0.0) {
                        obj = 0.0d;
                    }
                    src.append(obj);
                } else {
                    src.append(obj);
                }
            }
        }
    }

    @Override
    protected boolean supportsRowCount() {
        return true;
    }

    @Override
    public void onRowsWritten(int rowCount) {
        super.onRowsWritten(rowCount);
    }

    @Override
    public void doClose() {
        try {
            rowValidator.close();
        } finally {
            super.doClose();
        }
    }

    @Override
    public void doCancel() {
        if (dataEngine == null) {
            engineLock.lock();
            try {
                super.doCancel();
            } finally {
                engineLock.unlock();
            }
            return;
        }
        boolean interrupted = false;
        ResourceHandle dataService = null;
        WrappedException outage = null;
        int tries = 3;
        while (tries-- > 0) {
            try {
                if (Thread.interrupted()) {
                    interrupted = true;
                }
                try {
                    dataService = dataEngine.acquire(ResourceKind.MONETDB_DATA_ENGINE, engineConfig);
                } catch (WrappedException e) {
                    if (outage == null) {
                        outage = e;
                    }
                    continue;
                }
                super.doCancel();
                if (outage != null) {
                    throw outage;
                }
                return;
            } finally {
                if (dataService != null) {
                    dataService.release();
                }
                if (interrupted) {
                    ThreadUtil.setInterrupted(true);
                }
            }
        }
        logger.error(strings[20]);
        throw new WrappedException();
    }
}
