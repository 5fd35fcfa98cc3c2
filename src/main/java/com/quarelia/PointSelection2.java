/*
 * Holds three untyped coordinates, each of which may be null, and gives them per-field deep
 * copying, two kinds of equality and hashing. Copying hands each non-null field to
 * ListCopier.copyValue. equalsNested passes its null-result policy on to BeanUtils3.deepEquals,
 * while isEqualTo uses BeanUtils3.equalsValue with no policy. Both equality checks first require
 * the fields to have matching runtime classes.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.MinMaxRange;
import java.util.Date;

@TypeInfo(group = "CustomSpatialView", value = "PointSelection")
public class PointSelection2 extends ReflectiveBean
{
	/**
	 * The annotation names String, Number, Date and MinMaxRange as this field's value types, but
	 * the field is declared as Object, so the compiler enforces none of them.
	 */
	@RestFieldOptions(value = {String.class, Number.class, Date.class, MinMaxRange.class})
	@FieldTagThree
	public Object x;
	
	@RestFieldOptions(value = {String.class, Number.class, Date.class, MinMaxRange.class})
	@FieldTagThree
	public Object y;
	
	@RestFieldOptions(value = {String.class, Number.class, Date.class, MinMaxRange.class})
	public Object z;

	public PointSelection2()
	{
	}

public PointSelection2(PointSelection2 copyFrom, ArgumentHolder marker)
{
  // A null source field stays null without calling ListCopier.
  this.x = copyFrom.x == null ? null : ListCopier.copyValue(Object.class, copyFrom.x);
  this.y = copyFrom.y == null ? null : ListCopier.copyValue(Object.class, copyFrom.y);
  this.z = copyFrom.z == null ? null : ListCopier.copyValue(Object.class, copyFrom.z);
}

@MethodAnnotation
protected void copyFieldsFrom(PointSelection2 copyFrom)
{
  this.x = copyFrom.x == null ? null : ListCopier.copyValue(Object.class, copyFrom.x);
  this.y = copyFrom.y == null ? null : ListCopier.copyValue(Object.class, copyFrom.y);
  this.z = copyFrom.z == null ? null : ListCopier.copyValue(Object.class, copyFrom.z);
}

@Override
@MethodAnnotation
public Bean copy()
{
  // copy() goes through the copy constructor with a null marker, so copy and copyFieldsFrom
  // produce the same field values.
  return new PointSelection2(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  PointSelection2 castBean = (PointSelection2)obj;
  // The getClass check makes Integer 1 and Long 1 unequal before deepEquals is reached; identical
  // references, including two nulls, count as equal.
  if (this.x != castBean.x && (this.x == null || castBean.x == null || this.x.getClass() != castBean.x.getClass() || !BeanUtils3.deepEquals(this.x, castBean.x, filterForNested))) return false;
  if (this.y != castBean.y && (this.y == null || castBean.y == null || this.y.getClass() != castBean.y.getClass() || !BeanUtils3.deepEquals(this.y, castBean.y, filterForNested))) return false;
  if (this.z != castBean.z && (this.z == null || castBean.z == null || this.z.getClass() != castBean.z.getClass() || !BeanUtils3.deepEquals(this.z, castBean.z, filterForNested))) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  PointSelection2 castBean = (PointSelection2)obj;
  if (this.x != castBean.x && (this.x == null || castBean.x == null || this.x.getClass() != castBean.x.getClass() || !BeanUtils3.equalsValue(this.x, castBean.x))) return false;
  if (this.y != castBean.y && (this.y == null || castBean.y == null || this.y.getClass() != castBean.y.getClass() || !BeanUtils3.equalsValue(this.y, castBean.y))) return false;
  if (this.z != castBean.z && (this.z == null || castBean.z == null || this.z.getClass() != castBean.z.getClass() || !BeanUtils3.equalsValue(this.z, castBean.z))) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int result = 1;
  // Each field folds in as 31 * result + hash, with null counting as 0; when all three are null
  // the steps give 31, 961, then 29791.
  result = 31 * result + (this.x == null ? 0 : this.x.hashCode());
  result = 31 * result + (this.y == null ? 0 : this.y.hashCode());
  result = 31 * result + (this.z == null ? 0 : this.z.hashCode());
  return result;
}
}
