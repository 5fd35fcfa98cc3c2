/*
 * Parameter definition of the LONG setting kind whose default, minimum and maximum are boxed
 * Longs, each of which may be null. getDefaultValue returns the stored default directly. Equality,
 * hashing and copying extend the superclass versions with these three fields. copy builds a new
 * instance through the marker constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class NullableLongSetting extends ParameterDefinition<SettingKind, NullableLongSetting, LongSettingNode, Long, RangeValueEditor>
{
  // Fields
  // ------

  public Long defaultValue = null;
  public Long minimumValue = null;
  public Long maximumValue = null;

  public NullableLongSetting()
  {
  }

  @Override
  public SettingKind getDefinition()
  {
    return SettingKind.LONG;
  }

  @Override
  public Long getDefaultValue()
  {
    return defaultValue;
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj, NullResultPolicy filterForNested)
  {
    if(!super.equalsState(obj, filterForNested))
      return false;
    NullableLongSetting other = (NullableLongSetting)obj;
    // Longs are compared with equals rather than only ==, because == on two boxed Longs compares
    // references and can be false for equal numbers outside the small cached range.
    if(defaultValue == other.defaultValue || (defaultValue != null && other.defaultValue != null && defaultValue.equals(other.defaultValue)));
    else
      return false;
    if(minimumValue == other.minimumValue || (minimumValue != null && other.minimumValue != null && minimumValue.equals(other.minimumValue)));
    else
      return false;
    if(maximumValue == other.maximumValue || (maximumValue != null && other.maximumValue != null && maximumValue.equals(other.maximumValue)));
    else
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj)
  {
    if(!super.equalsState(obj))
      return false;
    NullableLongSetting other = (NullableLongSetting)obj;
    if(defaultValue == other.defaultValue || (defaultValue != null && other.defaultValue != null && defaultValue.equals(other.defaultValue)));
    else
      return false;
    if(minimumValue == other.minimumValue || (minimumValue != null && other.minimumValue != null && minimumValue.equals(other.minimumValue)));
    else
      return false;
    if(maximumValue == other.maximumValue || (maximumValue != null && other.maximumValue != null && maximumValue.equals(other.maximumValue)));
    else
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    Bean[] beans = SettingKind.getBeans();
    int prime = 31;
    int result = super.hashCode();
    // A null field contributes 0, and a non-null Long contributes its Long.hashCode, so 5L adds 5.
    result = (prime * result) + ((defaultValue == null) ? 0 : defaultValue.hashCode());
    result = (prime * result) + ((minimumValue == null) ? 0 : minimumValue.hashCode());
    result = (prime * result) + ((maximumValue == null) ? 0 : maximumValue.hashCode());
    if(beans != null)
    {
      String[] testArray = new String[2];
      Bean.setNames(testArray);
    }
    return result;
  }

  // ARGUMENT CONSTRUCTOR COPIES THE FIELDS
  public NullableLongSetting(NullableLongSetting copyFrom, ArgumentHolder marker)
  {
    // The superclass copies its own state first, then the three Long references are assigned
    // directly; Long is immutable, so no separate copy is made.
    super(copyFrom, null);
    defaultValue = copyFrom.defaultValue;
    minimumValue = copyFrom.minimumValue;
    maximumValue = copyFrom.maximumValue;
  }

  @MethodAnnotation
  protected void copyFields(NullableLongSetting copyFrom)
  {
    // Updates an existing instance in place, first through the superclass's copyFieldsFrom and
    // then by overwriting the three bounds.
    super.copyFieldsFrom(copyFrom);
    defaultValue = copyFrom.defaultValue;
    minimumValue = copyFrom.minimumValue;
    maximumValue = copyFrom.maximumValue;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    // Passing null as the marker selects the copying constructor.
    return new NullableLongSetting(this, null);
  }

}
