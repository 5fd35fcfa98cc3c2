/*
 * Carries a parameter's name and description as a bean, with shallow copying of both strings and
 * with equality and hashing over the pair. The class annotations mark it as a component and bean
 * type and set serialization, naming and deserialization to Visibility.EXCLUDE in its BeanOptions.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@ComponentTypeAnnotation
@BeanType
@BeanOptions(serialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
@TypeInfo(group="ProjectTemplateSchema", value = "GithubProjectTemplateMetaParameter")
public class ProjectTemplateParameter extends ReflectiveBean
{
	public String name;
	public String description;

	public ProjectTemplateParameter()
	{
	}

/**
 * Both copy paths assign the String references directly, so the copy and the source share the same
 * string objects.
 */
public ProjectTemplateParameter(ProjectTemplateParameter copyFrom, ArgumentHolder marker)
{
  this.name = copyFrom.name;
  this.description = copyFrom.description;
}

@MethodAnnotation
protected void copyFieldsFrom(ProjectTemplateParameter copyFrom)
{
  this.name = copyFrom.name;
  this.description = copyFrom.description;
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new ProjectTemplateParameter(this, null);
}
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  ProjectTemplateParameter castBean = (ProjectTemplateParameter)obj;
  // Fields are checked in order, name then description; a name mismatch returns false without
  // looking at description, while equal references or two nulls pass.
  if (this.name != castBean.name && (this.name == null || castBean.name == null || !this.name.equals(castBean.name))) return false;
  if (this.description != castBean.description && (this.description == null || castBean.description == null || !this.description.equals(castBean.description))) return false;
  return true;
}
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  ProjectTemplateParameter castBean = (ProjectTemplateParameter)obj;
  if (this.name != castBean.name && (this.name == null || castBean.name == null || !this.name.equals(castBean.name))) return false;
  if (this.description != castBean.description && (this.description == null || castBean.description == null || !this.description.equals(castBean.description))) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int result = 1;
  // With name "a" and description null: 31 * 1 + 97 = 128, then 128 * 31 + 0 = 3968.
  result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
  result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
  return result;
}
}
