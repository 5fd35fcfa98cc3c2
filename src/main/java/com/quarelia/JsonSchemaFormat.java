/*
 * Describes a JSON-schema response format: a name, a nested JsonSchema, a fixed item type, an
 * optional description and an optional strict flag. Equality walks all five fields in order and
 * stops at the first mismatch. The nested schema is the one field whose comparison differs between
 * the two forms. Copying builds a fresh JsonSchema for the nested value instead of sharing the
 * source's schema reference.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class JsonSchemaFormat extends AbstractEmptyBean
{
  @FieldTagThree
  public String name;

  @FieldTagThree
  public JsonSchema schema;

  @FieldTagThree
  @Enumerated
  public ItemType type=ItemType.JSON_SCHEMA;

  public String description;

  public Boolean strict;

  public JsonSchemaFormat()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // The argument must be a JsonSchemaFormat, or this cast throws ClassCastException.
    final JsonSchemaFormat that=((JsonSchemaFormat)aThat);
    if(this.name!=that.name && (this.name==null || that.name==null || !this.name.equals(that.name)))
      return false;
    // In the nested form, the schema comparison goes through BeanUtils3.beansEqualNested with the
    // caller's policy; a shared reference or two nulls pass first.
    if(this.schema!=that.schema && (this.schema==null || that.schema==null || !BeanUtils3.beansEqualNested(this.schema,that.schema,filterForNested)))
      return false;
    if(this.type!=that.type)
      return false;
    if(this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description)))
      return false;
    // Boolean is compared with equals after the reference test, so two distinct TRUE objects still
    // match, and null matches only null.
    if(this.strict!=that.strict && (this.strict==null || that.strict==null || !this.strict.equals(that.strict)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final JsonSchemaFormat that=((JsonSchemaFormat)aThat);
    if(this.name!=that.name && (this.name==null || that.name==null || !this.name.equals(that.name)))
      return false;
    // The content form calls the schema's own equalsContent instead, with no policy passed.
    if(this.schema!=that.schema && (this.schema==null || that.schema==null || !this.schema.equalsContent(that.schema)))
      return false;
    if(this.type!=that.type)
      return false;
    if(this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description)))
      return false;
    if(this.strict!=that.strict && (this.strict==null || that.strict==null || !this.strict.equals(that.strict)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    hashCode=(31*hashCode)+(this.name==null ? 0 : this.name.hashCode());
    // The schema adds its own hashCode, and a null schema adds 0. Each of the five steps
    // multiplies by 31, so all-null fields give 31^5.
    hashCode=(31*hashCode)+(this.schema==null ? 0 : this.schema.hashCode());
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    hashCode=(31*hashCode)+(this.description==null ? 0 : this.description.hashCode());
    hashCode=(31*hashCode)+(this.strict==null ? 0 : this.strict.hashCode());
    return hashCode;
  }

  public JsonSchemaFormat(JsonSchemaFormat copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.name=copyFrom.name;
    // A new JsonSchema is built from the source's schema with a null holder, so later changes to
    // one schema object do not reach the other; a null schema stays null.
    this.schema=copyFrom.schema==null ? null : new JsonSchema(copyFrom.schema,null);
    this.type=copyFrom.type;
    this.description=copyFrom.description;
    this.strict=copyFrom.strict;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(JsonSchemaFormat copyFrom)
  {
    // Base state is assigned before the fields, and the schema is rebuilt the same way as in the
    // copy constructor.
    super.assignFrom(copyFrom);
    this.name=copyFrom.name;
    this.schema=copyFrom.schema==null ? null : new JsonSchema(copyFrom.schema,null);
    this.type=copyFrom.type;
    this.description=copyFrom.description;
    this.strict=copyFrom.strict;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new JsonSchemaFormat(this,null);
  }
}
