/*
 * Serves as an abstract bean with no fields of its own, so its equality, hashing and copying have
 * nothing to compare or copy. Any two instances compare equal and share one hash.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
@TypeInfo(group = "DataManagerApi", value = "BlockSourceFingerprintExtra")
public abstract class BlockSourceFingerprintExtra extends ReflectiveBean {

  public BlockSourceFingerprintExtra() {

  }

  @Override
  @MethodAnnotation
  public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
    // The cast is the only check: it throws ClassCastException for a bean outside this hierarchy,
    // and any two instances inside it compare equal.
    final BlockSourceFingerprintExtra other = (BlockSourceFingerprintExtra) obj;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualTo(final Bean obj) {
    final BlockSourceFingerprintExtra other = (BlockSourceFingerprintExtra) obj;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // A constant hash keeps hashing consistent with the always-true equality above.
    return 1;
  }

  /**
   * There is nothing to copy, and the second parameter is not read.
   */
  public BlockSourceFingerprintExtra(final BlockSourceFingerprintExtra copyFrom, final ArgumentHolder dummy) {
  }

  @MethodAnnotation
  protected void copyFields(final BlockSourceFingerprintExtra copyFrom) {
  }

}
