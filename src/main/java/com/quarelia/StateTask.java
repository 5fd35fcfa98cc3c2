/*
 * A graph node whose state variable is created lazily from its type token and whose binding to a
 * linked item lives in a SortedIndex. The attach, detach, disable and clearBinding hooks each call
 * super first, then forward to the binder when it exists. joinWith copies the binder contents of
 * another StateTask, skipping the copy in one case.
 */
package com.quarelia;

import java.util.List;

import com.quarelia.bean.Bean;

public class StateTask extends AbstractNode {

  private SortedIndex        binder;
  private AbstractVariable state;

  private static final String keyPrefix;

static {
String r = "";
char j[] = r.toCharArray();
for (int i = 0; i < j.length; i++) j[i] = (char) (j[i] ^ 45 ^ new int[] {37,27,124,76,15,114,22}[i%7]);
keyPrefix = new String(j).intern();
}
 
  public StateTask( DataTable2 db, String name, int thread, CaseInsensitiveName id, Object linkedItem) {
    super( db, name, thread, id);
    bind(linkedItem);
  }

  public void restart( Object linkedItem) {
    // Rebinding comes before clearBinding so that the refresh at the end of clearBinding acts on
    // the new binder.
    bind( linkedItem);
    clearBinding();
  }

  private void bind( Object linkedItem) {
    // Both the inherited values field and binder get a fresh index, so any earlier binding is
    // dropped.
    values = binder = SortedIndex.create( this);
    binder.setTarget( linkedItem);
  }

  @Override public void clearBinding() {
    super.clearBinding();
    // getOutput stays null until getInput has created the state, so nothing is reset before the
    // first access.
    if (getOutput() != null) {
      if (computeMain())
        asList().reset();
      else if (computeInitState())
        getInput().clearCaches();
    }
    if (binder != null)
      binder.refresh();
  }

  @Override public void disable() {
    super.disable();
    if (binder != null)
      binder.clearHandle();
  }

  @Override public void onAttach() {
    super.onAttach();
    if (binder != null)
      binder.ensureStarted();
  }

  @Override public void onDetach() {
    super.onDetach();
    if (binder != null)
      binder.commit();
  }

  @Override public AbstractVariable getInput() {
    // State is created lazily on first access.
    if (state == null) state = createState();
    return state;
  }

  protected AbstractVariable createState() {
    Class klass = getType();
    if (klass == com.quarelia.util.TypeTokens.DATE_FORMAT) return new DateFormatProvider(        this);
    if (klass == com.quarelia.util.TypeTokens.STATISTIC)   return new StatisticFormatter(        this);
    if (klass == com.quarelia.util.TypeTokens.API_PATH)    return new ApiPaths(this);
    if (klass == com.quarelia.util.TypeTokens.SORTABLE)    return new SortableField(this);
    // Any type other than the four tokens above throws.
    throw new IllegalStateException();
  }

  @Override public AbstractVariable getOutput() {
    return state;
  }
  
  @Override public void joinWith( AbstractNode rhs, boolean forward) {
    // Shared beans are read before super.joinWith runs.
    Bean[] shared = AbstractNode.getSharedBeans();
    super.joinWith( rhs, forward);
    
    if (!(rhs instanceof StateTask)) throw new IllegalStateException();
    StateTask task = (StateTask) rhs;
    
    // When this task is active, the other computes main, and its list has a set, the name is
    // printed. The binder copy is then skipped only if shared beans were present.
    if (isActive() && task.computeMain()) {
      SortableField values = task.asList();
      if (values.asSet() != null) {
        System.err.println( keyPrefix + getName());
        if (shared != null)
          return;
      }
    }
    
    binder.copyFrom( task.binder, forward);
  }
}
