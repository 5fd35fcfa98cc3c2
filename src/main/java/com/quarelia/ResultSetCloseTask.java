/*
 * Wraps the closing of one JDBC result set as a named task: compute closes it and returns nothing,
 * no transaction is requested, and an SQLException from close propagates as the task's declared
 * exception type.
 */
package com.quarelia;

import com.quarelia.util.BaseTask;

import java.sql.ResultSet;
import java.sql.SQLException;

class ResultSetCloseTask
    extends BaseTask<Void, SQLException>
{
    final ConnectionSource database;
    final ResultSet resultSet;

    ResultSetCloseTask(final ConnectionSource database, final String taskName, final ResultSet resultSet) {
        super(taskName);
        this.database = database;
        this.resultSet = resultSet;
    }

    @Override
    protected Void compute() throws SQLException {
        this.resultSet.close();
        return null;
    }

    @Override
    protected boolean requiresTransaction() {
        return false;
    }

}
