/*
 * Holds a fixed set of boolean client feature switches as a reflective bean, fills them from
 * settings that share their names, and supplies field-by-field equality, hashing and copying.
 * fromSettings builds a fresh instance and sets each reflected field from the matching setting,
 * throwing if a setting is absent. Both comparison methods check the same twelve fields that
 * hashCode mixes, so beans that compare equal also hash alike. copy goes through the copy
 * constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.SettingValue;
import com.quarelia.SettingsRegistry;

import java.lang.reflect.Field;

/**
 * Every flag is a public boolean that starts false, so a bean built with the no-argument
 * constructor has all features off until fromSettings or a copy fills it.
 */
@ComponentTypeAnnotation
@TypeInfo(value = "ClientFeatureFlags", group = "CommonApi")
public class ClientFeatureFlags extends ReflectiveBean {
  public boolean reportAi = false;
  public boolean workflowAi = false;
  public boolean dataQnaAi = false;
  public boolean supportNinja = false;
  public boolean customSqlAi = false;
  public boolean ninjaDescribeImage = false;
  public boolean internalSettings = false;
  public boolean extendedTracking = false;
  public boolean fitContentOnMobileKeyboard = false;
  public boolean newCometdScheme = false;
  public boolean dataDrivenViewDefaults = false;
  public boolean enableAllUsageTracking = false;
  /**
   * Reads fields through the inherited getFields and writes them through setFieldValue, so each
   * reflected field name must have a registered setting.
   */
  public static ClientFeatureFlags fromSettings() {
    ClientFeatureFlags flagsBean = new ClientFeatureFlags();
    int initState = DataSource2.getInitState();
    for(Field flagField : flagsBean.getFields()) {
      // The lookup key is the bare Java field name, so renaming a field also changes which setting
      // it reads.
      SettingValue setting = SettingsRegistry.getByName(flagField.getName());
      // A missing setting fails fast; the message is the decoded prefix followed by the field's
      // string form.
      if (setting == null) {
        throw new IllegalStateException(strings + flagField);
      }
      // Stores the setting's enabled state boxed as a Boolean.
      flagsBean.setFieldValue(flagField, Boolean.valueOf(setting.isEnabled()));
      if (0 != initState) {
        break;
      }
    }
    return flagsBean;
  }
  /**
   * Assigned once in the static initializer below and used only as the prefix of the
   * missing-setting error.
   */
  private static final String strings;
  static {
    // Decodes the encoded message prefix; the first character is decoded before the length is checked
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    int key = 21;
    // The length test runs before the do-while, so an empty array skips the loop.
    if (chars.length > 0) do {
      char current = chars[index];
      // Each character is XORed with the key 21 combined with a value that repeats every seven
      // positions; for example index 0 uses 21 ^ 32 = 53, and index 8 (8 % 7 = 1) uses 21 ^ 115 =
      // 102.
      chars[index] = (char)(current ^ (key ^ (switch(index % 7){
case 5:
    yield 103;
case 0:
    yield 32;
case 3:
    yield 3;
case 1:
    yield 115;
case 2:
    yield 9;
case 4:
    yield 28;
default:
    yield 1;
})));
      index++;
    } while (index < length);
    String decoded = new String(chars);
    // Interned so the constant shares the JVM's single pooled instance of this text.
    strings = decoded.intern();
  }
  @Override
  @MethodAnnotation
  public boolean equalsFiltered(Bean other, NullResultPolicy filterForNested) {
    ClientFeatureFlags otherBean = (ClientFeatureFlags)other;
    if (reportAi != otherBean.reportAi) return false;
    if (workflowAi != otherBean.workflowAi) return false;
    if (dataQnaAi != otherBean.dataQnaAi) return false;
    if (supportNinja != otherBean.supportNinja) return false;
    if (customSqlAi != otherBean.customSqlAi) return false;
    if (ninjaDescribeImage != otherBean.ninjaDescribeImage) return false;
    if (internalSettings != otherBean.internalSettings) return false;
    if (extendedTracking != otherBean.extendedTracking) return false;
    if (fitContentOnMobileKeyboard != otherBean.fitContentOnMobileKeyboard) return false;
    if (newCometdScheme != otherBean.newCometdScheme) return false;
    if (dataDrivenViewDefaults != otherBean.dataDrivenViewDefaults) return false;
    if (enableAllUsageTracking != otherBean.enableAllUsageTracking) return false;
    return true;
  }
  @Override
  @MethodAnnotation
  public boolean equalsFlags(Bean other) {
    ClientFeatureFlags otherBean = (ClientFeatureFlags)other;
    if (reportAi != otherBean.reportAi) return false;
    if (workflowAi != otherBean.workflowAi) return false;
    if (dataQnaAi != otherBean.dataQnaAi) return false;
    if (supportNinja != otherBean.supportNinja) return false;
    if (customSqlAi != otherBean.customSqlAi) return false;
    if (ninjaDescribeImage != otherBean.ninjaDescribeImage) return false;
    if (internalSettings != otherBean.internalSettings) return false;
    if (extendedTracking != otherBean.extendedTracking) return false;
    if (fitContentOnMobileKeyboard != otherBean.fitContentOnMobileKeyboard) return false;
    if (newCometdScheme != otherBean.newCometdScheme) return false;
    if (dataDrivenViewDefaults != otherBean.dataDrivenViewDefaults) return false;
    if (enableAllUsageTracking != otherBean.enableAllUsageTracking) return false;
    return true;
  }
  @Override
  @MethodAnnotation
  public int hashCode() {
    // Uses 1231 and 1237 for true and false, the values Boolean.hashCode gives; with every flag
    // false the first step gives 31 * 1 + 1237 = 1268, and each later flag multiplies by 31 again,
    // wrapping on int overflow.
    final int prime = 31;
    int result = 1;
    result = prime * result + (reportAi ? 1231 : 1237);
    result = prime * result + (workflowAi ? 1231 : 1237);
    result = prime * result + (dataQnaAi ? 1231 : 1237);
    result = prime * result + (supportNinja ? 1231 : 1237);
    result = prime * result + (customSqlAi ? 1231 : 1237);
    result = prime * result + (ninjaDescribeImage ? 1231 : 1237);
    result = prime * result + (internalSettings ? 1231 : 1237);
    result = prime * result + (extendedTracking ? 1231 : 1237);
    result = prime * result + (fitContentOnMobileKeyboard ? 1231 : 1237);
    result = prime * result + (newCometdScheme ? 1231 : 1237);
    result = prime * result + (dataDrivenViewDefaults ? 1231 : 1237);
    result = prime * result + (enableAllUsageTracking ? 1231 : 1237);
    return result;
  }
  public ClientFeatureFlags() {
  }
  /**
   * Copies every flag by value, giving an independent bean; the hint argument is not read here.
   */
  public ClientFeatureFlags(ClientFeatureFlags other, ArgumentHolder filterHint) {
    this.reportAi = other.reportAi;
    this.workflowAi = other.workflowAi;
    this.dataQnaAi = other.dataQnaAi;
    this.supportNinja = other.supportNinja;
    this.customSqlAi = other.customSqlAi;
    this.ninjaDescribeImage = other.ninjaDescribeImage;
    this.internalSettings = other.internalSettings;
    this.extendedTracking = other.extendedTracking;
    this.fitContentOnMobileKeyboard = other.fitContentOnMobileKeyboard;
    this.newCometdScheme = other.newCometdScheme;
    this.dataDrivenViewDefaults = other.dataDrivenViewDefaults;
    this.enableAllUsageTracking = other.enableAllUsageTracking;
  }
  @MethodAnnotation
  protected void copyFieldsFrom(ClientFeatureFlags other) {
    this.reportAi = other.reportAi;
    this.workflowAi = other.workflowAi;
    this.dataQnaAi = other.dataQnaAi;
    this.supportNinja = other.supportNinja;
    this.customSqlAi = other.customSqlAi;
    this.ninjaDescribeImage = other.ninjaDescribeImage;
    this.internalSettings = other.internalSettings;
    this.extendedTracking = other.extendedTracking;
    this.fitContentOnMobileKeyboard = other.fitContentOnMobileKeyboard;
    this.newCometdScheme = other.newCometdScheme;
    this.dataDrivenViewDefaults = other.dataDrivenViewDefaults;
    this.enableAllUsageTracking = other.enableAllUsageTracking;
  }
  @Override
  @MethodAnnotation
  public Bean copy() {
    // Passes a null hint, which the copy constructor does not read.
    return new ClientFeatureFlags(this, null);
  }
}
