/*
 * Supplies the one table given at construction, whatever scope getTable is asked for.
 */
package com.quarelia;

final class FixedProvider extends CellFactory {
  private final DataTable2 provided;

  FixedProvider(DataTable2 provided) {
    this.provided = provided;
  }

  @Override
  protected DataTable2 getTable(AbstractContextBase scope) {
    return this.provided;
  }
}
