/*
 * Wraps one string name as a bean whose copy shares the same String reference and whose equality
 * and hash depend on that name alone.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SyncSimulationApi", value = "ArnieFragmentKey")
@ApiMarker
public class NamedItem2 extends ReflectiveBean
{
	public String name;
	
	public NamedItem2()
	{
	}

	public NamedItem2(String name)
	{
		this.name = name;
	}
	
public NamedItem2(NamedItem2 copyFrom, ArgumentHolder marker)
{
  this.name = copyFrom.name;
}

@MethodAnnotation
protected void copyFieldsFrom(NamedItem2 copyFrom)
{
  this.name = copyFrom.name;
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new NamedItem2(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  NamedItem2 castBean = (NamedItem2)obj;
  // Two names are equal when they are the same reference, which covers both being null, or when
  // both are non-null and equals() holds; one null and one non-null name are unequal.
  if (this.name != castBean.name && (this.name == null || castBean.name == null || !this.name.equals(castBean.name))) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  NamedItem2 castBean = (NamedItem2)obj;
  if (this.name != castBean.name && (this.name == null || castBean.name == null || !this.name.equals(castBean.name))) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int result = 1;
  // A null name contributes 0, so the hash is 31; a non-null name gives 31 plus its String hash.
  result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
  return result;
}
}
