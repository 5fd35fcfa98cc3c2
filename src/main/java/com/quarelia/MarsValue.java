/*
 * Holds a single int and supplies the copy, equality and hashing hooks of its bean base class;
 * copy() goes through the copy constructor, and both equality methods compare only that int.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncSimulationApi", value = "Mars")
@ApiMarker
public class MarsValue extends ReflectiveBean
{
	public int value = 0;

	/**
	 * Runs Bootstrap.INSTANCE.init() once, when the class is first initialized and before any
	 * instance is built.
	 */
	static
	{
		Bootstrap.INSTANCE.init();
	}
	
	public MarsValue()
	{
	}

	public MarsValue(int value)
	{
		this.value = value;
	}
	
public MarsValue(MarsValue copyFrom, ArgumentHolder marker)
{
  this.value = copyFrom.value;
}

@MethodAnnotation
protected void copyFieldsFrom(MarsValue copyFrom)
{
  this.value = copyFrom.value;
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new MarsValue(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  // The cast throws ClassCastException if obj is another bean type.
  MarsValue castBean = (MarsValue)obj;
  if (this.value != castBean.value) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  MarsValue castBean = (MarsValue)obj;
  if (this.value != castBean.value) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int result = 1;
  // A value of 5 gives 31 * 1 + 5 = 36.
  result = 31 * result + this.value;
  return result;
}
}
