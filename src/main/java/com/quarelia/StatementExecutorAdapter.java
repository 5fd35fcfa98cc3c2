/*
 * Collector that redirects execution: each query goes to the JooqTableLoader's refreshTable
 * instead of running on the supplied Statement.
 */
package com.quarelia;

import java.sql.SQLException;
import java.sql.Statement;

import com.quarelia.queryapi.Collector;

class  StatementExecutorAdapter extends Collector {
  @Override
  protected void executeStatement(Statement statement, String query) throws SQLException {
    target.refreshTable(query);
  }

  final JooqTableLoader target;

  StatementExecutorAdapter(JooqTableLoader target) {
    this.target = target;
  }
}
