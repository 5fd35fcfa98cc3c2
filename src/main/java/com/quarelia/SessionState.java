/*
 * A state task that first asks its factory's builder for an existing variable matching this task.
 * When none is found, it falls back to StateTask's type-based creation.
 */
package com.quarelia;

public class SessionState extends StateTask {

  final AbstractFilterTable factory;
  
  SessionState( AbstractFilterTable factory, DataTable2 db, String name, int thread, CaseInsensitiveName id, Object linkedItem) {
    super( db, name, thread, id, linkedItem);
    this.factory = factory;
  }
  
  @Override protected AbstractVariable createState() {
    AbstractVariable ix = factory.getBuilder().find( this);
    if (ix == null) ix = super.createState();
    return ix;
  }
  
}
