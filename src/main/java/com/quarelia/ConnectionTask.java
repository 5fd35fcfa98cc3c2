/*
 * A foreground task that opens a JDBC connection from a driver and the settings' URL and
 * properties. It closes that connection again when the task framework releases the result.
 */
package com.quarelia;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;

import com.quarelia.util.BaseTask;

class ConnectionTask extends BaseTask<Connection,SQLException> {
  final Driver driver;
  final DatabaseSettings config;
  
  
  ConnectionTask(DatabaseSettings config, String name, Driver driver) {
    super(name);
    this.config = config;
    this.driver = driver;
  }
  
  
  @Override protected Connection compute() throws SQLException {
    return JdbcUtils.connect(driver, config.connectionUrl, config.connectionProperties);
  }
  
  
  /**
   * The base release runs first. The null check lets a task that never produced a connection be
   * released without error.
   */
  @Override protected void release(Connection connection) throws Exception {
    super.release(connection);
    if (connection != null) JdbcUtils.closeQuietly(connection);
  }
  
  
  @Override protected boolean isBackground() {
    return false;
  }
}
