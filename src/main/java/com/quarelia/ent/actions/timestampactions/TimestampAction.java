/*
 * An abstract base for actions that export against a `DisplayName` context. It declares no fields,
 * so any two instances compare equal, hash to 1 and copy nothing. Subclasses add their own fields
 * and extend these methods.
 */
package com.quarelia.ent.actions.timestampactions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.ent.actions.DisplayName;

import java.io.PrintWriter;

abstract public class TimestampAction extends com.quarelia.bean.BeanInfo {

  protected TimestampAction() {
  }

  abstract public void export(PrintWriter out, PrintWriter err, DisplayName ctx) throws Exception;

  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
    // The cast is the only check performed; an instance of an unrelated type throws
    // `ClassCastException`.
    TimestampAction that = (TimestampAction) obj;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsBean(Bean obj) {
    TimestampAction that = (TimestampAction) obj;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // A constant hash is consistent with equality methods that return true for any pair.
    return 1;
  }

  public TimestampAction(TimestampAction fromObject, ArgumentHolder argumentHolder) {
  }

  @MethodAnnotation
  protected void copyFields(final TimestampAction fromObject) {
  }

}
