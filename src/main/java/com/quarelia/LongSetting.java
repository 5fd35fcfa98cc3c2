/*
 * Bounded whole-number query item with an inclusive minimum and maximum, a default and a current
 * value, plus a flag for showing the value as a percentage. setValue is the guarded entry point:
 * it rejects null, non-numbers and anything outside the bounds. resetToDefault and isDefault work
 * only on the default and current values. Equality and hashing cover all five fields on top of the
 * QueryItem state.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class LongSetting extends QueryItem
{
  // Fields
  // ------

  public long minimumValue = 0;
  public long maximumValue = 100;
  public long defaultValue = 0;
  public long currentValue = 0;

  public boolean showAsPercentage = false;


  // Construction and initialization
  // -------------------------------

  public LongSetting()
  {
  }

  /**
   * Arguments are stored as given, without a range check, and showAsPercentage keeps its false
   * default.
   */
  public LongSetting(String name, long minimumValue, long maximumValue, long defaultValue, long currentValue)
  {
    super(name);
    this.minimumValue = minimumValue;
    this.maximumValue = maximumValue;
    this.defaultValue = defaultValue;
    this.currentValue = currentValue;
  }

  @Override
  public ValueType getDescriptor()
  {
    return LongType.INSTANCE;
  }


  // User methods required to complete impl_of QueryItem
  // --------------------------------------------------------------

  @Override
  public Object getValue()
  {
    return new Long(currentValue);
  }

  @Override
  public boolean setValue(Object value)
  {
    if(value == null)
      return false;
    if(!(value instanceof Number))
      return false;
    // longValue truncates toward zero, so a Double 2.7 becomes 2 before the range test.
    long newQuery = ((Number)value).longValue();
    // Both bounds are inclusive: with 0 and 100, a value of 100 is accepted, while 101 returns
    // false and leaves currentValue unchanged.
    if(newQuery < minimumValue)
      return false;
    if(newQuery > maximumValue)
      return false;
    currentValue = newQuery;
    return true;
  }

  @Override
  public boolean resetToDefault()
  {
    // Returns false when nothing changes, so callers can tell whether a reset altered the value.
    if(isDefault())
      return false;
    currentValue = defaultValue;
    return true;
  }

  @Override
  public boolean isDefault()
  {
    return (defaultValue == currentValue);
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj, NullResultPolicy filterForNested)
  {
    if(!super.equalsState(obj, filterForNested))
      return false;
    LongSetting other = (LongSetting)obj;
    if(minimumValue != other.minimumValue) return false;
    if(maximumValue != other.maximumValue) return false;
    if(defaultValue != other.defaultValue) return false;
    if(currentValue != other.currentValue) return false;
    if(showAsPercentage != other.showAsPercentage) return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsState(Bean obj)
  {
    if(!super.equalsState(obj))
      return false;
    LongSetting other = (LongSetting)obj;
    if(minimumValue != other.minimumValue) return false;
    if(maximumValue != other.maximumValue) return false;
    if(defaultValue != other.defaultValue) return false;
    if(currentValue != other.currentValue) return false;
    if(showAsPercentage != other.showAsPercentage) return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    LongType.initialize();
    int prime = 31;
    int result = super.hashCode();
    // Each long is folded to an int by XOR of its high and low 32 bits, the same mixing
    // Long.hashCode uses.
    result = (prime * result) + (int)(minimumValue ^ (minimumValue >>> 32));
    result = (prime * result) + (int)(maximumValue ^ (maximumValue >>> 32));
    result = (prime * result) + (int)(defaultValue ^ (defaultValue >>> 32));
    result = (prime * result) + (int)(currentValue ^ (currentValue >>> 32));
    // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
    result = (prime * result) + (showAsPercentage ? 1231 : 1237);
    if(Bean.getRegistry() == null)
      LongType.setBeans(new Bean[2]);
    return result;
  }

}
