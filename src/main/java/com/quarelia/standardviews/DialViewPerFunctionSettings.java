/*
 * Holds the dial settings for one named function: a function name and an optional
 * DialPositionalSettings. Two instances are the same when both fields match, and the hash uses
 * those same fields. The copy constructor, copyFields and copy all build a new
 * DialPositionalSettings, so a copy never shares that object with its source.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo("dialViewPerFunctionSettings")
public class DialViewPerFunctionSettings extends Bean<PerFieldSettings>
{

  public String funcName;
  public DialPositionalSettings positionalSettings;

  public DialViewPerFunctionSettings()
  {
  }

  /**
   * The policy overload hands positionalSettings to BeanUtils3.valuesEqual with that policy, while
   * the plain overload calls sameAs on it. Both treat two nulls as equal and one null as
   * different, and the cast fails if o is not this class.
   */
  @Override
  @MethodAnnotation
  public boolean sameAs(Bean o, com.quarelia.bean.NullResultPolicy nest)
  {
    final DialViewPerFunctionSettings that = (DialViewPerFunctionSettings)o;
    if(this.funcName != that.funcName && (this.funcName == null || that.funcName == null || !this.funcName.equals(that.funcName))) return false;
    if(this.positionalSettings != that.positionalSettings && (this.positionalSettings == null || that.positionalSettings == null || !BeanUtils3.valuesEqual(this.positionalSettings, that.positionalSettings, nest))) return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean sameAs(Bean o)
  {
    final DialViewPerFunctionSettings that = (DialViewPerFunctionSettings)o;
    if(this.funcName != that.funcName && (this.funcName == null || that.funcName == null || !this.funcName.equals(that.funcName))) return false;
    if(this.positionalSettings != that.positionalSettings && (this.positionalSettings == null || that.positionalSettings == null || !this.positionalSettings.sameAs((Bean)that.positionalSettings))) return false;
    return true;
  }

  /**
   * Null fields count as 0, so equal settings always hash alike.
   */
  @Override
  @MethodAnnotation
  public int hashCode()
  {
    int hc = 1;
    hc = hc * 31 + (this.funcName == null ? 0 : this.funcName.hashCode());
    hc = hc * 31 + (this.positionalSettings == null ? 0 : this.positionalSettings.hashCode());
    return hc;
  }

  public DialViewPerFunctionSettings(DialViewPerFunctionSettings src, ArgumentHolder nest)
  {
    this.funcName = src.funcName;
    // The nest argument is not used; only the String name is shared, which is immutable.
    this.positionalSettings = src.positionalSettings == null ? null : new DialPositionalSettings(src.positionalSettings, null);
  }

  @MethodAnnotation
  protected void copyFields(DialViewPerFunctionSettings src)
  {
    this.funcName = src.funcName;
    this.positionalSettings = src.positionalSettings == null ? null : new DialPositionalSettings(src.positionalSettings, null);
  }

  @Override
  @MethodAnnotation
  public Bean copy()
  {
    return new DialViewPerFunctionSettings(this, null);
  }
}
