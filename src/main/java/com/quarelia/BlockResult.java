/*
 * Wraps a single result string and gives it value semantics. hashCode, matches and matchesNested
 * all look only at that string, and the copy constructor, copyFieldsFrom and copy() share its
 * reference, which is enough because strings are immutable.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * Result bean holding a single result string.
 */
@BeanOptions(naming=Visibility.INCLUDE,serialization=Visibility.EXCLUDE,deserialization=Visibility.EXCLUDE)
  public class BlockResult extends AbstractEmptyBean {
  /**
   * May be null. A null result hashes to 31 and matches only another null result.
   */
  public String result;

@Override
@MethodAnnotation
public int hashCode() {
  final int prime = 31;
  // This local shadows the field of the same name, which is why the field is read explicitly as
  // this.result. Example: a result of "a" gives 31 * 1 + 97 = 128.
  int result = 1;
  final Object theresultid = this.result;
  result = prime * result + ((theresultid == null) ? 0 : theresultid.hashCode());
  return result;
}

@Override
@MethodAnnotation
public boolean matches(final Bean obj) {
  // The unchecked cast requires obj to be a BlockResult. The strings are then compared with
  // equals, and null matches only null.
  final BlockResult other = (BlockResult) obj;
  final Object theresultid = this.result;
  if (theresultid != other.result && (theresultid == null || other.result == null || !theresultid.equals(other.result))) return false;
  return true;
}

@Override
@MethodAnnotation
public boolean matchesNested(final Bean obj,final NullResultPolicy filterForNested) {
  // The policy argument is not used. With only a string field, this gives the same answer as
  // matches.
  final BlockResult other = (BlockResult) obj;
  final Object theresultid = this.result;
  if (theresultid != other.result && (theresultid == null || other.result == null || !theresultid.equals(other.result))) return false;
  return true;
}

/**
 * Constructor.
 */
public BlockResult() {
}

/**
 * Constructor.
 */
public BlockResult(final BlockResult copyFrom,final@SuppressWarnings(value={"unused"}) ArgumentHolder marker) {
  // Copies the superclass state with a null marker, then shares the immutable string.
  super(copyFrom,((ArgumentHolder)null));
  this.result = copyFrom.result;
}

/**
 * Copy the fields in this bean from copyFrom.
 */
@MethodAnnotation
protected void copyFieldsFrom(final BlockResult copyFrom) {
  super.assignFrom(copyFrom);
  this.result = copyFrom.result;
}

/**
 * Return a deep copy of this bean.
 */
@Override
@MethodAnnotation
public Bean copy() {
  // Returns a new BlockResult typed as Bean, built by the copy constructor.
  return new BlockResult(this,((ArgumentHolder)null));
}

}
