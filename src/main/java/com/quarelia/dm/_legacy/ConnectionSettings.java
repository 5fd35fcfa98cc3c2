/*
 * Bean that holds connection settings, with an ODBC connection as its state. It can be copied,
 * opened in a field editor, and checked by opening and closing a trial connection.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import java.awt.Component;

import com.quarelia.bean.Matchable;
import com.quarelia.bean.Provider;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;

public class ConnectionSettings extends BaseBean<ConnectionSettings, OdbcConnection> {

    public ConnectionSettings() {
    }

    public ConnectionSettings(final ConnectionSettings connection) {
        super(connection);
    }

    @Override
    public OdbcConnection createState() {
        return new OdbcConnection();
    }

    @Override
    public Provider get2() {
        // Returns a copy made through the copy constructor, so callers receive a separate bean.
        return new ConnectionSettings(this);
    }

    /**
     * Opens a holder on the configured connection source, connects, and closes the holder in the
     * finally block. The result is true only when connecting and closing both finish without
     * throwing; any exception gives false.
     */
    public boolean testConnection() {
        try {
            StatementConnectionHolder holder = new StatementConnectionHolder<>(getConnectionSource(), null, false);
            try {
                holder.connect();
            } finally {
                holder.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean matches(final Matchable other) {
        if (!super.matches(other)) {
            return false;
        }
        // Besides the base comparison, a match requires the other object to be a
        // ConnectionSettings as well.
        if (!(other instanceof ConnectionSettings)) {
            return false;
        }
        return true;
    }

    @Override
    public ConnectionSettings edit(final Component view)
        throws ContextualException {
        return FieldEditors.edit(this, view);
    }

    public static void setState(
        final int obj) {
        state = obj;
    }

    public static int getState() {
        return state;
    }

    public static int probeState() {
        // Returns 39 while state is 0, and 0 for any other value.
        return getState() == 0? 39: 0;
    }

    private static int state;

    static {
        // State starts at 0, so probeState gives 39 and class loading sets state to 78.
        if (probeState() != 0) {
            setState(78);
        }
    }
}
