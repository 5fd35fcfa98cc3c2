/*
 * Settings bean holding the array of named input settings for the R script type. Equality, hashing
 * and copying extend the parent Item's handling to cover that array. Each override runs the
 * parent's step first and only then compares or copies inputData.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class DataInputSettings extends Item<RScriptType, DataInputSettings, SettingsTab> {

  public NamedSetting[] inputData;

  public DataInputSettings() {
  }

  @Override
  public RScriptType getScriptType() {
    return RScriptType.INSTANCE;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualNested(final Bean other, final NullResultPolicy policy) {
    if (!super.isEqualNested(other, policy)) {
      return false;
    }
    final DataInputSettings o = (DataInputSettings) other;
    // The arrays match if they are the same reference, or if both are non-null and equal element
    // by element under the given null policy. One null and one non-null array count as unequal.
    if (this.inputData != o.inputData && (this.inputData == null || o.inputData == null || !BeanUtils3.equalsNested(this.inputData, o.inputData, policy))) 
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean isEqual(final Bean other) {
    if (!super.isEqual(other)) {
      return false;
    }
    final DataInputSettings o = (DataInputSettings) other;
    // Uses the same reference and null rule as isEqualNested, but compares elements through
    // arrayEquals with no policy.
    if (this.inputData != o.inputData && (this.inputData == null || o.inputData == null || !BeanUtils3.arrayEquals(this.inputData, o.inputData))) 
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // A null array contributes 0, and the 31 multiplier mixes the array's hash with the parent's
    // hash.
    return 31 * super.hashCode() + (inputData == null ? 0 : BeanUtils3.arrayHash(inputData));
  }

  /**
   * The holder argument is not read, and null is passed to the parent copy constructor.
   */
  public DataInputSettings(final DataInputSettings other, final ArgumentHolder holder_) {
    super(other, null);
    // A clone of the source array is handed to ListCopier.copy together with the source. A null
    // array stays null.
    this.inputData = other.inputData == null ? null : ListCopier.copy(other.inputData, other.inputData.clone());
  }

  @MethodAnnotation
  protected void copyFields(final DataInputSettings other) {
    super.copyFields(other);
    this.inputData = other.inputData == null ? null : ListCopier.copy(other.inputData, other.inputData.clone());
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new DataInputSettings(this, null);
  }
}
