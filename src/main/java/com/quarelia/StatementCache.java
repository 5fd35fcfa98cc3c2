package com.quarelia;

import java.sql.Statement;

/**
 * The cache that a {@link StatementHolder} keeps for its current statement: made when the
 * statement is set, and cleared when that statement is closed.
 */
class StatementCache {
  private Statement statement;

  StatementCache(Statement statement) {
    this.statement = statement;
  }

  void clear() {
    this.statement = null;
  }
}
