/*
 * Names one function as the tool choice, with an item type fixed to FUNCTION by default. Equality,
 * hashing and copying each cover just the name and the type, and the two equality forms compare
 * them the same way.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class FunctionToolChoice extends AbstractEmptyBean
{
  @FieldTagThree
  public String name;

  @Enumerated
  @FieldTagThree
  public ItemType type=ItemType.FUNCTION;

  public FunctionToolChoice()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // The cast assumes a FunctionToolChoice argument; any other type throws ClassCastException.
    final FunctionToolChoice that=((FunctionToolChoice)aThat);
    // Same reference or two nulls pass; a single null or strings that differ fail.
    if(this.name!=that.name && (this.name==null || that.name==null || !this.name.equals(that.name)))
      return false;
    if(this.type!=that.type)
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final FunctionToolChoice that=((FunctionToolChoice)aThat);
    if(this.name!=that.name && (this.name==null || that.name==null || !this.name.equals(that.name)))
      return false;
    if(this.type!=that.type)
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    hashCode=(31*hashCode)+(this.name==null ? 0 : this.name.hashCode());
    // With name and type both null, the hash is 31*(31*1+0)+0 = 961. A set type adds its ordinal
    // in the last step.
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    return hashCode;
  }

  public FunctionToolChoice(FunctionToolChoice copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.name=copyFrom.name;
    this.type=copyFrom.type;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(FunctionToolChoice copyFrom)
  {
    // Base state goes first through assignFrom, and then the two fields are overwritten from the
    // source.
    super.assignFrom(copyFrom);
    this.name=copyFrom.name;
    this.type=copyFrom.type;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new FunctionToolChoice(this,null);
  }
}
