package com.quarelia;

import java.sql.Connection;
import java.util.Arrays;

import org.apache.logging.log4j.Logger;
import org.jooq.DSLContext;
import org.jooq.Table;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;

import com.quarelia.bean.Bean;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.util.ErrorReporter3;

public class TableOperations {
    private static final String[] strings;

    public static void dropTable(String[] tableIdentifier, ConnectionSettings settings, AbstractDialect dialect, Logger log) {
        Connection conn = null;
        try {
            conn = ConnectionPools.DEFAULT.getTimed(settings, null, true);
            Settings jooqSettings = new Settings()
                .withParamType(ParamType.INLINED)
                .withRenderNameStyle(RenderNameStyle.QUOTED);
            DSLContext db = DSL.using(conn, dialect.getDialect(), jooqSettings);
            try {
                db.execute(strings[2] + DSL.name(tableIdentifier));
            } catch (DataAccessException e) {
                log.error(strings[3] + Arrays.toString(tableIdentifier), e);
            }
        }
        catch (Exception e) {
            // failures are reported and logged, not rethrown
            ErrorReporter3.reportQuietly(e);

            log.error(strings[6] + Arrays.toString(tableIdentifier), e);
        } finally {
            ConnectionPools.DEFAULT.release(settings, conn, true);
        }
    }

    public static void deleteWhereGreaterThan(Table table, String fieldName, long threshold, QueryBinding qb, Logger log) throws Exception {
        String[] values = StringSlots.get();
        Connection conn = null;
        DatabaseVendorConnectionOptions settings = qb.getOptions();
        try {
            conn = ConnectionPools.DEFAULT.getTimed(settings, null, true);
            Settings jooqSettings = new Settings()
                .withParamType(ParamType.INLINED)
                .withRenderNameStyle(RenderNameStyle.QUOTED);
            DSLContext jooq = DSL.using(conn, qb.getContext().getDialect(), jooqSettings);

            try {
                jooq.delete(table)
                    .where(table.field(fieldName, Long.class).greaterThan(threshold))
                    .execute();
            } catch (DataAccessException e) {
                throw e;
            }
        }
        finally {
            ConnectionPools.DEFAULT.release(settings, conn, true);
        }
        try {
            if (Bean.getRegistryInstance() == null) {
                StringSlots.set(new String[1]);
            }
        }
        catch (Exception e) {
            throw (e);
        }
    }

    @Deprecated
    public static void swapTableNames(String[] oldTableIdentifier, String[] newTableIdentifier, QueryBinding qb, Logger log) {
        // Move the table holding the new name aside as a temp table, then give the old table the new name.
        // A failure of the first rename is only logged.
        Connection conn = null;
        DatabaseVendorConnectionOptions settings = qb.getOptions();
        try {
            conn = ConnectionPools.DEFAULT.getTimed(settings, null, true);
            Settings jooqSettings = new Settings()
                .withParamType(ParamType.INLINED)
                .withRenderNameStyle(RenderNameStyle.QUOTED);
            DSLContext jooq = DSL.using(conn, qb.getContext().getDialect(), jooqSettings);

            String[] tempTableIdentifier = newTableIdentifier.clone();
            tempTableIdentifier[tempTableIdentifier.length - 1] += strings[5];

            try {
                // renames new to the temp table name
                jooq.alterTable(DSL.name(newTableIdentifier)).renameTo(DSL.name(tempTableIdentifier)).execute();
            } catch (DataAccessException e) {
                log.error(strings[1], e);
            }
            try {
                // Rename the old table to be the new name
                jooq.alterTable(DSL.name(oldTableIdentifier)).renameTo(DSL.name(newTableIdentifier)).execute();
            } catch (DataAccessException e) {
                log.error(strings[4], e);
                throw e;
            } finally {
                try {
                    jooq.execute(strings[0] + DSL.name(tempTableIdentifier));
                } catch (DataAccessException e) {
                    log.error(e);
                }
            }
        }
        catch (Exception e) {
            ErrorReporter3.reportQuietly(e);
            log.error(e);
        } finally {
            ConnectionPools.DEFAULT.release(settings, conn, true);
        }
    }

    private static Exception passThrough(Exception t) {
        return t;
    }

    static {
        String[] results = new String[7];
        int count = 0;
        String source = "";
        int sourceLength = ""
                .length();
        int blockSize = '\u000b';
        int index = -1;
        int key = 3;
        boolean secondSource = false;
        if (source.length() != 0) while (true) {
            char[] sector = source.substring(++index, index + blockSize).toCharArray();
            int idx = 0;
            do {
                sector[idx] = (char) (sector[idx] ^ (key ^ (idx % 7 != 0 ? idx % 7 != 1 ? idx % 7 != 2 ? idx % 7 != 3 ? idx % 7 != 4 ? idx % 7 != 5 ? 87 : 120 : 105 : 4 : 32 : 47 : 121)));
                idx++;
            } while (idx < sector.length);
            results[count++] = new String(sector).intern();
            if ((index += blockSize) < sourceLength) {
                blockSize = source.charAt(index);
                continue;
            }
            if (secondSource) {
                break;
            }
            secondSource = true;
            source = "";
            sourceLength = ""
                    .length();
            blockSize = '\b';
            index = -1;
            key = 67;
        }
        strings = results;
    }
}
