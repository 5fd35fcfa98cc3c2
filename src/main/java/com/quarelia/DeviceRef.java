package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CustomMethods;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.HashUtils;
import com.quarelia.util.Locales;
import com.quarelia.util.ValueUtils;

/**
* A reference to a device on a page, e.g. Field Device number 1.
*/
@CustomMethods({"equals", "hashCode"}) 
@TypeInfo("DeviceRef")
public class DeviceRef extends Bean<DeviceRef>
{

/**
* Control type referenced.
*/
public ControlType type;

/**
* Field or variable name specific to Field and Variable controls.
*/
public String fieldOrVarName;

/**
* Sequence number of controls that may occur more than once.
* Number starts at zero.
*/
public int seqNumber = 0;

/**
* Construct an empty control reference.
*/
public DeviceRef() {
}

/**
* Construct a full control reference.
* @param type_ the control type for this reference
* @param fieldOrVarName_ the field name or variable name
* @param seqNumber_ sequence number for the control
*/
public DeviceRef(final ControlType type_, final String fieldOrVarName_,
  final int seqNumber_)
{
  this.type = type_;
  this.fieldOrVarName = fieldOrVarName_;
  this.seqNumber = seqNumber_;
}

@Override public boolean equals(final Object o) {
if (!(o instanceof DeviceRef))
  return false;
final DeviceRef other = (DeviceRef)o;
if (type != other.type)
  return false;
if (seqNumber != other.seqNumber)
  return false;
if (!ValueUtils.equalIgnoreCase(fieldOrVarName, other.fieldOrVarName))
  return false;
return true;
}

@Override public int hashCode() {
return HashUtils.hashInt(HashUtils.hashObject(HashUtils.hashObject(23 , type) , fieldOrVarName == null ? 
  null : fieldOrVarName.toLowerCase(Locales.NEUTRAL)) , seqNumber);
}

/**
* Name of the control for this control reference.
*/
public String displayName() {
  if (type == ControlType.FIELD)
    return this.fieldOrVarName;
  if (type == ControlType.VARIABLE)
    return this.fieldOrVarName;
  final String s = type.getDisplayName();
  if (this.seqNumber == 0)
    return s;
  else
    return s + ' ' + (this.seqNumber + 1);
}

/**
* Returns true if the control type is one of the search types.
*/
public boolean isSearchType() {
  return type == ControlType.GLOBAL_SEARCH || type == ControlType.CUSTOM_SEARCH ||
    type == ControlType.SAVED_QUERIES || type == ControlType.YES_NO;
}

/**
* Returns true if this is part of a set of controls where each is numbered
* 1, 2, 3, ... etc.
*/
public boolean isSequenced() {
  return seqNumber > 0;
}

/**
* Returns the name under which this control is listed: the field name for
* field controls, else the control type in brackets, followed by the variable
* name and the sequence number where there are any.
* {@link FieldFactory2#parse(String)} reads it back.
*/
public String toName() {
  if (type == ControlType.FIELD)
    return this.fieldOrVarName;
  final StringBuilder sb = new StringBuilder();
  sb.append('[').append(type.name()).append(']');
  if (this.fieldOrVarName != null)
    sb.append(this.fieldOrVarName);
  if (this.seqNumber > 0)
    sb.append('#').append(this.seqNumber);
  return sb.toString();
}

/**
* Returns the name of this control, using the field or variable name
* for field and variable controls.
*/
public String qualifiedName() {
  if (type == ControlType.FIELD)
    return this.fieldOrVarName;
  if (type == ControlType.VARIABLE)
    return labels[1] + this.fieldOrVarName;
  if (this.seqNumber == 0)
    return getTypeInfo(type).getLabel();
  else
    return getTypeInfo(type).getLabel() + ' ' + this.seqNumber;
}

/**
* Return a type description for the given control type.
* @param type Control type to look for
*/
public static final ResourceKey getTypeInfo(
  final ControlType type)
{
  if (type != ControlType.FIELD && type != ControlType.VARIABLE) {
    if (type == ControlType.YES_NO)
      return Messages.YES_NO;
    if (type == ControlType.SAVED_QUERIES)
      return Messages.SAVED_QUERIES;
    if (type == ControlType.CUSTOM_SEARCH)
      return Messages.CUSTOM_SEARCH;
    if (type == ControlType.GLOBAL_SEARCH)
      return Messages.GLOBAL_SEARCH;
    if (type == ControlType.EXCLUSIONS)
      return Messages.EXCLUSIONS;
    if (type == ControlType.TABS)
      return Messages.TABS;
    return null;
  }
  return null;
}

@Override public String toString() {
final ControlType type1 = this . type;
final Object fieldOrVarName1 = " " + ""+ this . fieldOrVarName;
final Object fieldOrVarName2 = this . fieldOrVarName == null ? "" : fieldOrVarName1;
final String seqNumber1;
if (this . seqNumber > 0) {
final int seqNumber2 = this . seqNumber;
final Object seqNumber3 = labels[0] + ""+ seqNumber2 + "";
seqNumber1 = ""+ seqNumber3;
} else {
final Object seqNumber4 = "";
seqNumber1 = ""+ seqNumber4;
}
return ""+ type1 + fieldOrVarName2 + seqNumber1;
}

@MethodAnnotation 
@Override public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
final DeviceRef other = (DeviceRef)obj;
if (this . type != other . type) return false;
if (this . fieldOrVarName != other . fieldOrVarName && (this . fieldOrVarName == null || other 
  . fieldOrVarName == null || !this . fieldOrVarName . equals(other . fieldOrVarName))) return false;
if (this . seqNumber != other . seqNumber) return false;
return true;
}

@MethodAnnotation 
@Override public boolean equalsBean(final Bean obj) {
final DeviceRef other = (DeviceRef)obj;
if (this . type != other . type) return false;
if (this . fieldOrVarName != other . fieldOrVarName && (this . fieldOrVarName == null || other 
  . fieldOrVarName == null || !this . fieldOrVarName . equals(other . fieldOrVarName))) return false;
if (this . seqNumber != other . seqNumber) return false;
return true;
}

public DeviceRef(final DeviceRef o, final ArgumentHolder unique) {
this . type = o . type;
this . fieldOrVarName = o . fieldOrVarName;
this . seqNumber = o . seqNumber;
}

@MethodAnnotation 
protected void assignFrom(final DeviceRef o) {
this . type = o . type;
this . fieldOrVarName = o . fieldOrVarName;
this . seqNumber = o . seqNumber;
}

@MethodAnnotation 
@Override public Bean copy() {
return new DeviceRef(this, null);
}
private final static String[] labels;
// Decodes the packed label strings used by toString and qualifiedName.
static {
final int labelCount = 2;
final String[] decoded = new String[labelCount];
int count = 0;
final String packed = "";
final int packedLength = "".length();
char partLength = '\u0002';
int pos = -1;
if (packed.length() != 0) for (; ; ) {
final char[] chars = packed.substring(++pos, pos + partLength).toCharArray();
final int mask = 5;
int index = 0;
do {
switch (index % 7) {
case 0:
  chars[index] ^= (char)(mask ^ (char)12);
  break;
case 1:
  chars[index] ^= (char)(mask ^ (char)97);
  break;
case 2:
  chars[index] ^= (char)(mask ^ (char)91);
  break;
case 3:
  chars[index] ^= (char)(mask ^ (char)60);
  break;
case 4:
  chars[index] ^= (char)(mask ^ (char)14);
  break;
case 5:
  chars[index] ^= (char)(mask ^ (char)23);
  break;
default:
  chars[index] ^= (char)(mask ^ (char)63);
}
++index;
} while (index < chars.length);
decoded[count++] = new String(chars).intern();
if ((pos += partLength) < packedLength) {
partLength = packed.charAt(pos);
continue;
}
break;
}
labels = decoded;
}
}
