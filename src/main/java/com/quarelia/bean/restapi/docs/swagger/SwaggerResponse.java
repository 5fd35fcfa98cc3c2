/*
 * Describes one API response as a description string plus an optional schema. Equality compares
 * the description with String.equals and the schema either through BeanUtils3.equalsFiltered with
 * the given filter or through the schema's equalsDeep. hashCode folds the same two fields. Copying
 * keeps the description reference but builds a new SwaggerSchema.
 */
package com.quarelia.bean.restapi.docs.swagger;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "SwaggerSpec", value = "Response")
public class SwaggerResponse extends ReflectiveBean
{

  @FieldTagThree
  public String description;

  public SwaggerSchema schema;

  @BeanMarker
  @Override
  public boolean equalsWithFilter(BeanInfo obj, BeanFilter filter)
  {
    final SwaggerResponse other = (SwaggerResponse) obj;
    // Identical references, including two nulls, match, and a null on only one side means unequal.
    // The filter is never applied to the description; it is only passed on for the schema.
    if ( this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description)) )
    {
      return false;
    }
    if ( this.schema != other.schema && (this.schema == null || other.schema == null || !BeanUtils3.equalsFiltered(this.schema, other.schema, filter)) )
    {
      return false;
    }
    return true;
  }

  @BeanMarker
  @Override
  public boolean equalsDeep(BeanInfo obj)
  {
    final SwaggerResponse other = (SwaggerResponse) obj;
    if ( this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description)) )
    {
      return false;
    }
    if ( this.schema != other.schema && (this.schema == null || other.schema == null || !this.schema.equalsDeep(other.schema)) )
    {
      return false;
    }
    return true;
  }

  @BeanMarker
  @Override
  public int hashCode()
  {
    int hash = 1;
    // Worked example: with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
    hash = (31 * hash + (this.description == null ? 0 : this.description.hashCode()));
    hash = (31 * hash + (this.schema == null ? 0 : this.schema.hashCode()));
    return hash;
  }

  // copy constructor
  public SwaggerResponse(SwaggerResponse copyFrom, ArgumentHolder marker)
  {
    // Strings are immutable, so sharing the description reference is enough, while the schema gets
    // its own SwaggerSchema instance.
    this.description = copyFrom.description;
    this.schema = (copyFrom.schema == null ? null : new SwaggerSchema(copyFrom.schema, null));
  }

  // standard constructor
  public SwaggerResponse()
  {
  }

  // bean specific copy method
  @BeanMarker
  protected void copyFields(SwaggerResponse copyFrom)
  {
    // Overwrites both fields of this instance, setting the schema to null when the source has
    // none.
    this.description = copyFrom.description;
    this.schema = (copyFrom.schema == null ? null : new SwaggerSchema(copyFrom.schema, null));
  }

  // copy method
  @BeanMarker
  @Override
  public BeanInfo copy()
  {
    return new SwaggerResponse(this, null);
  }
}
