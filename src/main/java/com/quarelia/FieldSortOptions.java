/*
 * Persists one sort key of a custom table view: the field name inherited from FieldSort plus an
 * ascending flag. The marker constructor, copyFieldsFrom and copy() all move the same two fields.
 * Both equality methods compare exactly those two, and hashCode folds the same pair, so beans that
 * compare equal also hash alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CustomTableView", value = "PersistentFieldSortOptions")
public class FieldSortOptions extends FieldSort
{
	public boolean ascending;

	public FieldSortOptions()
	{
	}

/**
 * The marker argument is not read. Both fields are a String and a primitive, so plain assignment
 * is a full copy.
 */
public FieldSortOptions(FieldSortOptions copyFrom, ArgumentHolder marker)
{
  this.fieldName = copyFrom.fieldName;
  this.ascending = copyFrom.ascending;
}

@MethodAnnotation
protected void copyFieldsFrom(FieldSortOptions copyFrom)
{
  this.fieldName = copyFrom.fieldName;
  this.ascending = copyFrom.ascending;
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new FieldSortOptions(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  FieldSortOptions castBean = (FieldSortOptions)obj;
  // Null-safe name test: two nulls match, a single null never matches, and identical references
  // skip equals.
  if (this.fieldName != castBean.fieldName && (this.fieldName == null || castBean.fieldName == null || !this.fieldName.equals(castBean.fieldName))) return false;
  if (this.ascending != castBean.ascending) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  FieldSortOptions castBean = (FieldSortOptions)obj;
  if (this.fieldName != castBean.fieldName && (this.fieldName == null || castBean.fieldName == null || !this.fieldName.equals(castBean.fieldName))) return false;
  if (this.ascending != castBean.ascending) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int result = 1;
  result = 31 * result + (this.fieldName == null ? 0 : this.fieldName.hashCode());
  // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag hashes as
  // a Boolean would.
  result = 31 * result + (this.ascending ? 1231 : 1237);
  return result;
}
}
