/*
 * Runs a SQL string against a block's database source and renders the rows as a text table with
 * jOOQ. compute borrows a timed connection from ConnectionPool2 for the source's vendor options.
 * It then builds a DSLContext using the dialect from QueryBinding, with inlined parameters and
 * quoted names, and fetches and formats the result. The finally block hands the connection back to
 * the pool in every case.
 */
package com.quarelia.datamodel;

import java.sql.Connection;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.conf.ParamType;
import org.jooq.conf.RenderNameStyle;
import org.jooq.conf.Settings;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;

class ResultFormatTask extends com.quarelia.util.ProfiledTask<String> {
final Block source;
final String query;
/**
 * Format a result to text using the Jooq formatter
 */
ResultFormatTask (String label, Block source, String query) {
    super (label);
    this.source = source;
    this.query = query;
}

@Override
protected boolean isCacheable () {
    return false;
}

@Override
protected String compute() throws RuntimeException {
    Connection conn = null;
        try {
            // If getTimed throws, conn stays null, and the finally block still calls release with
            // null.
            conn = com.quarelia.ConnectionPool2.getTimed (((DatabaseSourceOptions) this.source.getOptions ()).vendorConnectionOptions, null, true);
            Settings settings = new Settings ();
            settings.setParamType (ParamType.INLINED);
            settings.setRenderNameStyle (RenderNameStyle.QUOTED);
            DSLContext dslContext = DSL.using(
                conn,
                com.quarelia.queryapi.QueryBinding.create (((DatabaseSourceOptions) this.source.getOptions ()).vendorConnectionOptions).getContext ().getDialect (),
                settings
            );
            // Integer.MAX_VALUE as the row limit means every fetched row is rendered.
            return dslContext.fetch (query).format (Integer.MAX_VALUE);
        } catch (final com.quarelia.util.WrappedException ex) {
    } catch (final DataAccessException ex) {
        // A DataAccessException caused by an SQLException is rethrown in the form that
        // ErrorLogger.wrap produces. Any other cause is rethrown unchanged.
        final Throwable cause = ex.getCause();
        if (cause instanceof SQLException) {
            throw com.quarelia.util.ErrorLogger.wrap(cause);
        }
        throw ex;
    } catch (final Exception ex) {
        // Other exceptions, and a caught WrappedException, lead to the null return below.
        com.quarelia.util.ErrorLogger.wrap(ex);
    } finally {
        com.quarelia.ConnectionPool2.release (((DatabaseSourceOptions) this.source.getOptions ()).vendorConnectionOptions, conn, true);
    }
    return null;
}
}
