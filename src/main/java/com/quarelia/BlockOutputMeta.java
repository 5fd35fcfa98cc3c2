/*
 * Wraps one list of table statistics, one entry per block output, with the same value semantics as
 * the other beans. hashCode and both match methods look only at that list, and both copy paths
 * duplicate it through ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import java.util.ArrayList;

/**
 * Per-output meta information of a block.
 */
@BeanOptions(naming=Visibility.INCLUDE,serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE)
  public class BlockOutputMeta extends AbstractEmptyBean {
  /**
   * The bean's hash is 31 when this list is null and 32 when it is an empty ArrayList, and matches
   * treats those two cases as different.
   */
  @FieldMarkerF
  public ArrayList<TableStats> outputs;

@Override
@MethodAnnotation
public int hashCode() {
  final int prime = 31;
  int result = 1;
  final Object theoutputsid = this.outputs;
  result = prime * result + ((theoutputsid == null) ? 0 : theoutputsid.hashCode());
  return result;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) {
  // The unchecked cast requires obj to be a BlockOutputMeta. The lists must share a runtime class
  // before their contents go to BeanUtils3.getField.
  final BlockOutputMeta other = (BlockOutputMeta) obj;
  final ArrayList<TableStats> theoutputsid = this.outputs;
  if (theoutputsid != other.outputs && (theoutputsid == null || other.outputs == null || theoutputsid.getClass() != other.outputs.getClass() || !BeanUtils3.getField(theoutputsid, other.outputs))) return false;
  return true;
}

@Override
@MethodAnnotation
public boolean matchesNested(final Bean obj,final NullResultPolicy filterForNested) {
  // Same check as matches, except that list contents are compared by BeanUtils3.getFieldNested
  // under the given policy.
  final BlockOutputMeta other = (BlockOutputMeta) obj;
  final ArrayList<TableStats> theoutputsid = this.outputs;
  if (theoutputsid != other.outputs && (theoutputsid == null || other.outputs == null || theoutputsid.getClass() != other.outputs.getClass() || !BeanUtils3.getFieldNested(theoutputsid, other.outputs,filterForNested))) return false;
  return true;
}

/**
 * Constructor.
 */
public BlockOutputMeta() {
}

/**
 * Constructor.
 */
public BlockOutputMeta(final BlockOutputMeta copyFrom,final@SuppressWarnings(value={"unused"}) ArgumentHolder marker) {
  super(copyFrom,((ArgumentHolder)null));
  // Null is kept as null. Otherwise the list is duplicated through ListCopier, not shared with
  // copyFrom.
  this.outputs = copyFrom.outputs==null ? null : ListCopier.copy(copyFrom.outputs);
}

/**
 * Copy the fields in this bean from copyFrom.
 */
@MethodAnnotation
protected void copyFieldsFrom(final BlockOutputMeta copyFrom) {
  super.assignFrom(copyFrom);
  this.outputs = copyFrom.outputs==null ? null : ListCopier.copy(copyFrom.outputs);
}

/**
 * Return a deep copy of this bean.
 */
@Override
@MethodAnnotation
public Bean copy() {
  // Returns a new BlockOutputMeta typed as Bean, built by the copy constructor.
  return new BlockOutputMeta(this,((ArgumentHolder)null));
}

}
