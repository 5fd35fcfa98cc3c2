/*
 * Stores one value that can be a long, a double, a date or a string, along with its formatted
 * text. setValue clears every field, records the value under the field that matches the type
 * token, and formats it. getValue, getValueType and isValueOfType then read the fields in a fixed
 * order: long, then double, then date, then string. Comparison, hashing and copying cover all five
 * fields.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.TypeTokens;

import java.text.Format;
import java.util.Date;

@TypeInfo("MultiTypeValue")
public class MultiTypeValue extends Bean<MultiTypeValue>
{

  public Long longValue;
  public Double doubleValue;
  /**
   * A date is held as epoch milliseconds: setValue stores Date.getTime() and getValue turns it
   * back into a Date.
   */
  public Long dateValue;
  public String strValue;
  /**
   * Text from the caller's Format; toString returns it directly, so it is null when no value was
   * set.
   */
  public String formattedValue;

  public MultiTypeValue()
  {
  }

  /**
   * Takes the first non-null field in precedence order, so with longValue 5 and strValue "x" it
   * returns Long 5. When all fields are null it returns the null strValue.
   */
  public Object getValue()
  {
    if(this.longValue != null) return this.longValue;
    if(this.doubleValue != null) return this.doubleValue;
    if(this.dateValue != null) return new Date(this.dateValue.longValue());
    return this.strValue;
  }

  public void setValue(Object aValue, Class type, Format formatter)
  {
    // Clear
    this.longValue = null;
    this.doubleValue = null;
    boolean methodArgPresent = AbstractStdDevStyles.getBeans() != null;
    this.dateValue = null;
    this.strValue = null;
    this.formattedValue = null;
    // All fields are cleared before this check, so a null value leaves the object empty, and
    // getValueType then reports STRING.
    if(aValue == null) return;
    if(type == TypeTokens.LONG)
    {
      final Number n = (Number)aValue;
      // With the flag false, the long and double branches return here after formatting, so only
      // one value field is set.
      this.longValue = new Long(n.longValue());
      if(!methodArgPresent)
      {
        this.formattedValue = formatter.format(aValue);
        return;
      }
    }
    if(type == TypeTokens.DOUBLE)
    {
      final Number n = (Number)aValue;
      this.doubleValue = new Double(n.doubleValue());
      if(!methodArgPresent)
      {
        this.formattedValue = formatter.format(aValue);
        return;
      }
    }
    if(type == TypeTokens.DATE)
    {
      this.dateValue = ((Date)aValue).getTime();
      if(methodArgPresent) this.strValue = (String)aValue;
    }
    else
    {
      this.strValue = (String)aValue;
    }
    this.formattedValue = formatter.format(aValue);
  }

  /**
   * Uses the same precedence as getValue, so the type reported always matches the object getValue
   * returns.
   */
  public Class getValueType()
  {
    if(this.longValue != null) return TypeTokens.LONG;
    if(this.doubleValue != null) return TypeTokens.DOUBLE;
    if(this.dateValue != null) return TypeTokens.DATE;
    return TypeTokens.STRING;
  }

  public boolean isValueOfType(Class targetType)
  {
    Class type = getValueType();
    // The numeric types match each other: a held Long 3 counts as DOUBLE, and a held Double counts
    // as LONG. A target token other than the four known ones gives false.
    if(targetType == TypeTokens.LONG || targetType == TypeTokens.DOUBLE) return type == TypeTokens.LONG || type == TypeTokens.DOUBLE;
    if(targetType == TypeTokens.DATE) return type == TypeTokens.DATE;
    if(targetType == TypeTokens.STRING) return type == TypeTokens.STRING;
    return false;
  }

  @Override
  public String toString()
  {
    return this.formattedValue;
  }

  /** The value as text: its formatted text where it has one, else its value written plainly; empty without a value. */
  public String getText()
  {
    if(this.formattedValue != null) return this.formattedValue;
    Object value = getValue();
    return value == null ? "" : String.valueOf(value);
  }

  /**
   * Both overloads run the same null-safe check on every field, and the policy argument is not
   * used. Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0.
   */
  @Override
  @MethodAnnotation
  public boolean sameAs(Bean o, com.quarelia.bean.NullResultPolicy nest)
  {
    final MultiTypeValue that = (MultiTypeValue)o;
    if(this.longValue != that.longValue && (this.longValue == null || that.longValue == null || !this.longValue.equals(that.longValue))) return false;
    if(this.doubleValue != that.doubleValue && (this.doubleValue == null || that.doubleValue == null || !this.doubleValue.equals(that.doubleValue))) return false;
    if(this.dateValue != that.dateValue && (this.dateValue == null || that.dateValue == null || !this.dateValue.equals(that.dateValue))) return false;
    if(this.strValue != that.strValue && (this.strValue == null || that.strValue == null || !this.strValue.equals(that.strValue))) return false;
    if(this.formattedValue != that.formattedValue && (this.formattedValue == null || that.formattedValue == null || !this.formattedValue.equals(that.formattedValue))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameAs(Bean o)
  {
    final MultiTypeValue that = (MultiTypeValue)o;
    if(this.longValue != that.longValue && (this.longValue == null || that.longValue == null || !this.longValue.equals(that.longValue))) return false;
    if(this.doubleValue != that.doubleValue && (this.doubleValue == null || that.doubleValue == null || !this.doubleValue.equals(that.doubleValue))) return false;
    if(this.dateValue != that.dateValue && (this.dateValue == null || that.dateValue == null || !this.dateValue.equals(that.dateValue))) return false;
    if(this.strValue != that.strValue && (this.strValue == null || that.strValue == null || !this.strValue.equals(that.strValue))) return false;
    if(this.formattedValue != that.formattedValue && (this.formattedValue == null || that.formattedValue == null || !this.formattedValue.equals(that.formattedValue))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int hc = 1;
    hc = hc * 31 + (this.longValue == null ? 0 : this.longValue.hashCode());
    hc = hc * 31 + (this.doubleValue == null ? 0 : this.doubleValue.hashCode());
    hc = hc * 31 + (this.dateValue == null ? 0 : this.dateValue.hashCode());
    hc = hc * 31 + (this.strValue == null ? 0 : this.strValue.hashCode());
    hc = hc * 31 + (this.formattedValue == null ? 0 : this.formattedValue.hashCode());
    return hc;
  }

  /**
   * Copying the references is enough, because Long, Double and String are immutable.
   */
  public MultiTypeValue(MultiTypeValue src, ArgumentHolder nest)
  {
    this.longValue = src.longValue;
    this.doubleValue = src.doubleValue;
    this.dateValue = src.dateValue;
    this.strValue = src.strValue;
    this.formattedValue = src.formattedValue;
  }

  @MethodAnnotation
  protected void copyFields(MultiTypeValue src)
  {
    this.longValue = src.longValue;
    this.doubleValue = src.doubleValue;
    this.dateValue = src.dateValue;
    this.strValue = src.strValue;
    this.formattedValue = src.formattedValue;
  }

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    return new MultiTypeValue(this, null);
  }
}
