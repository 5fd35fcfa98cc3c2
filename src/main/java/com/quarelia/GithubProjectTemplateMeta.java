/*
 * Describes a project template by name, category, description, version, template file name and
 * parameter list, as a bean that is copied, compared field by field and hashed. The copy
 * constructor copies the fields and raises the RuntimeFlags counter by one, but only when
 * Bean.getCurrent() is null. hashCode calls Bean.handleArgs when the RuntimeFlags flag is
 * non-zero. Equality comes in two forms: one passes a nested policy down to the parameter
 * comparison and one does not.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.ArrayList;

@ComponentTypeAnnotation
@BeanOptions(serialization = Visibility.EXCLUDE, naming = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
@TypeInfo(group = "ProjectTemplateSchema", value = "GithubProjectTemplateMeta")
public class GithubProjectTemplateMeta extends ReflectiveBean
{
  public String name;
  public String category;
  public String description;
  public int version;
  public String templateIozFileName;
  public ArrayList<ProjectTemplateParameter> parameters;
  private static final String defaultTemplateFileName = "".intern();
  
  /**
   * New instances start at version 2, with the default template file name and an empty, non-null
   * parameter list.
   */
  public GithubProjectTemplateMeta()
  {
    this.version = 2;
    this.templateIozFileName = defaultTemplateFileName;
    this.parameters = new ArrayList<>();
  }

/**
 * The marker only selects this constructor. The counter is read before the fields are copied and
 * written back after them, so a failure in the list copy leaves the counter unchanged.
 */
public GithubProjectTemplateMeta(GithubProjectTemplateMeta copyFrom, ArgumentHolder marker)
{
  this.name = copyFrom.name;
  this.category = copyFrom.category;
  int counter = RuntimeFlags.getCounter();
  this.description = copyFrom.description;
  this.version = copyFrom.version;
  this.templateIozFileName = copyFrom.templateIozFileName;
  this.parameters = copyFrom.parameters == null ? null : ListCopier.copyList(copyFrom.parameters);
  // Advance the shared counter when no current bean is set
  if (Bean.getCurrent() == null)
  {
    counter++;
    RuntimeFlags.setCounter(counter);
  }
}

/**
 * Makes the same copy as the copy constructor, but onto an existing bean and without the counter
 * step.
 */
@MethodAnnotation
protected void copyFieldsFrom(GithubProjectTemplateMeta copyFrom)
{
  this.name = copyFrom.name;
  this.category = copyFrom.category;
  this.description = copyFrom.description;
  this.version = copyFrom.version;
  this.templateIozFileName = copyFrom.templateIozFileName;
  this.parameters = copyFrom.parameters == null ? null : ListCopier.copyList(copyFrom.parameters);
}

@Override
@MethodAnnotation
public Bean copy()
{
  return new GithubProjectTemplateMeta(this, null);
}
/**
 * obj must be a GithubProjectTemplateMeta, or the cast throws. Strings match when they are the
 * same reference (both null included) or equal, and version is compared by value. The lists must
 * be the same reference, or both non-null, of one class and accepted by BeanUtils3.getField with
 * the given policy.
 */
@Override
@MethodAnnotation
public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
{
  GithubProjectTemplateMeta castBean = (GithubProjectTemplateMeta)obj;
  if (this.name != castBean.name && (this.name == null || castBean.name == null || !this.name.equals(castBean.name))) return false;
  if (this.category != castBean.category && (this.category == null || castBean.category == null || !this.category.equals(castBean.category))) return false;
  if (this.description != castBean.description && (this.description == null || castBean.description == null || !this.description.equals(castBean.description))) return false;
  if (this.version != castBean.version) return false;
  if (this.templateIozFileName != castBean.templateIozFileName && (this.templateIozFileName == null || castBean.templateIozFileName == null || !this.templateIozFileName.equals(castBean.templateIozFileName))) return false;
  if (this.parameters != castBean.parameters && (this.parameters == null || castBean.parameters == null || this.parameters.getClass() != castBean.parameters.getClass() || !BeanUtils3.getField(this.parameters, castBean.parameters, filterForNested))) return false;
  return true;
}
/**
 * Makes the same tests as equalsNested, except that the lists go to BeanUtils3.getField without a
 * policy.
 */
@Override
@MethodAnnotation
public boolean isEqualTo(Bean obj)
{
  GithubProjectTemplateMeta castBean = (GithubProjectTemplateMeta)obj;
  if (this.name != castBean.name && (this.name == null || castBean.name == null || !this.name.equals(castBean.name))) return false;
  if (this.category != castBean.category && (this.category == null || castBean.category == null || !this.category.equals(castBean.category))) return false;
  if (this.description != castBean.description && (this.description == null || castBean.description == null || !this.description.equals(castBean.description))) return false;
  if (this.version != castBean.version) return false;
  if (this.templateIozFileName != castBean.templateIozFileName && (this.templateIozFileName == null || castBean.templateIozFileName == null || !this.templateIozFileName.equals(castBean.templateIozFileName))) return false;
  if (this.parameters != castBean.parameters && (this.parameters == null || castBean.parameters == null || this.parameters.getClass() != castBean.parameters.getClass() || !BeanUtils3.getField(this.parameters, castBean.parameters))) return false;
  return true;
}

@Override
@MethodAnnotation
public int hashCode()
{
  int flag = RuntimeFlags.getFlag();
  // Starts at 1 and folds in each of the six fields with a factor of 31. With all references null
  // and version 2, the value runs 1, 31, 961, 29791, 923523, 28629213 and ends at 887505603.
  int result = 1;
  result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
  result = 31 * result + (this.category == null ? 0 : this.category.hashCode());
  result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
  result = 31 * result + this.version;
  result = 31 * result + (this.templateIozFileName == null ? 0 : this.templateIozFileName.hashCode());
  result = 31 * result + (this.parameters == null ? 0 : this.parameters.hashCode());
  // The call gets a new array of four nulls and is not given the result, so the hash returned
  // stays the same.
  if (flag != 0)
  {
    Bean.handleArgs(new String[4]);
  }
  return result;
}
}
