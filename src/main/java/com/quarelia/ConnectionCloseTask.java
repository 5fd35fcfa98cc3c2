/*
 * A foreground task that closes the owner's current JDBC connection; any SQLException from close
 * propagates as the task's declared failure type.
 */
package com.quarelia;

import java.sql.SQLException;

import com.quarelia.util.BaseTask;

class ConnectionCloseTask extends BaseTask<Void, SQLException> {
  final MonetConnectionRecovery owner;


  ConnectionCloseTask(MonetConnectionRecovery owner, String name) {
    super(name);
    this.owner = owner;
  }


  @Override protected boolean isBackground() {
    return false;
  }


  /**
   * Reads the connection from the owner when the task runs, not when it is constructed.
   */
  @Override protected Void compute() throws SQLException {
    owner.connection.close();
    return null;
  }


}
