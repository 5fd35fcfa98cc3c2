/*
 * Spinner model holding one double whose up and down steps come from NiceNumber rounding instead
 * of a fixed increment. setValue notifies listeners only when the number changes. The signed flag,
 * fixed at construction, goes into every NiceNumber and picks which bounds and separator
 * characters apply.
 */
package com.quarelia;

import javax.swing.AbstractSpinnerModel;

import com.quarelia.util.NiceNumber;
import com.quarelia.util.ScientificNumber;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadLocalFormat;

public class NumberSpinnerModel extends AbstractSpinnerModel implements SpinnerValueSource {
  public final boolean signed;
  /**
   * Starts at 1.0, the value at which an unsigned model stops stepping down.
   */
  private double value = 1.0D;
  private static final String prefix;
  
  // Decodes the stored characters at class load
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 54;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 119;
          break;
        case 4:
          key = 7;
          break;
        case 5:
          key = 21;
          break;
        default:
          key = 93;
          break;
      }
      chars[i] = (char) (chars[i] ^ (76 ^ key));
    }
    prefix = new String(chars).intern();
  }
  
  public NumberSpinnerModel(boolean signed) {
    this.signed = signed;
  }
  
  public NumberSpinnerModel(boolean signed, double initial) {
    this(signed);
    // Boxed so that setValue's Number cast accepts it; an initial value of 1.0 matches the default
    // and fires nothing.
    setValue(Double.valueOf(initial));
  }
  
  @Override
  public void setValue(Object newValue) {
    // Any Number is widened to double; a non-Number throws ClassCastException and null throws
    // NullPointerException.
    double newDouble = ((Number)newValue).doubleValue();
    // Equal values return early, so listeners hear only real changes; NaN never equals itself, so
    // setting NaN always fires.
    if (this.value == newDouble)
      return;
    this.value = newDouble;
    fireStateChanged();
  }
  
  @Override
  public Double getValue() {
    return Double.valueOf(this.value);
  }
  
  @Override
  public Double getPreviousValue() {
    // Returning null tells the spinner there is no previous value, so an unsigned model cannot go
    // below 1.
    if((!this.signed) && this.value==1){
      return null;
    }
    NiceNumber n = new NiceNumber(this.value, this.signed);
    n.ceiling();
    double v = n.truncate();
    if(new ScientificNumber(v).exponent<(-15)){
      return null;
    }
    // Any result under Double.MIN_VALUE, which means zero or negative, also returns null, so even
    // a signed model never steps down to zero or below.
    if (v<Double.MIN_VALUE) {
      return null;
    }
    return Double.valueOf(v);
  }
  
  @Override
  public Double getNextValue() {
    NiceNumber n =new NiceNumber(this.value, this.signed);
    n.floor();
    double v =n.round();
    // The limit equals (double) Long.MAX_VALUE; above it unsigned models return null.
    if((!this.signed) && v>9.223372036854776E18){
      return null;
    }
    return Double.valueOf(v);
  }
  
  @Override
  public ThreadLocalFormat toMillis() {
    return new ValueSourceFormat(this);
  }
  
  @Override
  public String isHalfYear() {
    // Appends locale separators from the current SizeAndTimeFormatter: the decimal separator only
    // for signed models, then the grouping separator in every case.
    String result = prefix;
    if(this.signed){
      result+=SizeAndTimeFormatter.getCurrent().getFormatSymbols().getDecimalSeparator();
    }
    return result+SizeAndTimeFormatter.getCurrent().getFormatSymbols().getGroupingSeparator();
  }
  
  @Override
  public String previous(){
    return SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(1000000000L);
  }
}
