/*
 * Identifies one output of one block by a block name and an output name. matches compares both
 * names through ValueUtils.equalIgnoreCase, while contentEquals and hashCode use String.equals and
 * String.hashCode directly.
 */
package com.quarelia.datamodel;

import java.util.Objects;

import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ValueUtils;

@TypeInfo(group = "DataManagerApi", value = "BlockInput")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE, naming = Visibility.EXCLUDE)
public class BlockInput extends ReflectiveBean {

  @FieldTagThree
  public String blockName;

  @FieldTagThree
  public String outputName;

  public BlockInput() {
    super();
  }

  public BlockInput(String blockName, String outputName) {
    super();
    // Both names are required here, and a null throws NullPointerException, whereas the
    // no-argument constructor leaves both names null.
    this.blockName = Objects.requireNonNull(blockName);
    this.outputName = Objects.requireNonNull(outputName);
  }

  public boolean matches(BlockInput other) {
    // A null other never matches. Otherwise both names must pass equalIgnoreCase, which also
    // decides how a null name inside either object is treated.
    return other != null
        && ValueUtils.equalIgnoreCase(this.blockName, other.blockName)
        && ValueUtils.equalIgnoreCase(this.outputName, other.outputName);
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean contentEquals(com.quarelia.bean.Bean y, com.quarelia.bean.NullResultPolicy z) {
    final BlockInput other = (BlockInput) y;
    // && binds tighter than ||, so the test reads "block names differ, or output names differ". On
    // each side the same reference, including both null, counts as equal, and exactly one null
    // counts as unequal.
    if (this.blockName != other.blockName
        && (this.blockName == null || other.blockName == null || !(this.blockName.equals(other.blockName)))
        || this.outputName != other.outputName
            && (this.outputName == null || other.outputName == null || !(this.outputName.equals(other.outputName)))) {
      return false;
    }

    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public boolean contentEquals(com.quarelia.bean.Bean y) {
    final BlockInput other = (BlockInput) y;
    if (this.blockName != other.blockName
        && (this.blockName == null || other.blockName == null || !(this.blockName.equals(other.blockName)))
        || this.outputName != other.outputName
            && (this.outputName == null || other.outputName == null || !(this.outputName.equals(other.outputName)))) {
      return false;
    }
    return true;
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public int hashCode() {
    int hc = 1;
    // With both names null: 1*31+0 = 31, then 31*31+0 = 961.
    hc = hc * 31 + (this.blockName == null ? 0 : this.blockName.hashCode());
    hc = hc * 31 + (this.outputName == null ? 0 : this.outputName.hashCode());
    return hc;
  }

  public BlockInput(BlockInput from, com.quarelia.bean.ArgumentHolder marker__) {
    super();
    this.blockName = (from.blockName);
    this.outputName = (from.outputName);
  }

  @com.quarelia.bean.MethodAnnotation
  protected void copyFields(BlockInput from) {
    this.blockName = (from.blockName);
    this.outputName = (from.outputName);
  }

  @Override
  @com.quarelia.bean.MethodAnnotation
  public com.quarelia.bean.Bean copy() {
    BlockInput c = new BlockInput(this, null);
    return c;
  }

  private static String[] namePool;

  public static void setNamePool(String[] value) {
    namePool = value;
  }

  public static String[] getNamePool() {
    return namePool;
  }

  static {
    if (getNamePool() != null)
      setNamePool(new String[2]);
  }

}
