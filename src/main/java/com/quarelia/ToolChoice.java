/*
 * A bean that sets the chat-completions tool choice to one named function. Its type starts as
 * FUNCTION. Equality checks the type by identity and the function by nested equality. The copy
 * gets its own function object.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * The chat-completions tool choice that names one function: {type: function, function: {name}}
 * ({@link FunctionName} is its inner object; {@link FunctionToolChoice} is the
 * responses-API shape).
 */
public class ToolChoice extends AbstractEmptyBean
{
  @Enumerated
  @FieldTagThree
  public ItemType type=ItemType.FUNCTION;

  @FieldTagThree
  public FunctionName function;

  public ToolChoice()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    final ToolChoice that=((ToolChoice)aThat);
    if(this.type!=that.type)
      return false;
    if(this.function!=that.function && (this.function==null || that.function==null || !this.function.equalsNested(that.function, filterForNested)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    // Hashing the ordinal, not the enum's identity hash, gives the same value in every run.
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    hashCode=(31*hashCode)+(this.function==null ? 0 : this.function.hashCode());
    return hashCode;
  }

  public ToolChoice(ToolChoice copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.type=copyFrom.type;
    // The function is copied through copy() and cast back, so the two choices never share it.
    this.function=copyFrom.function==null ? null : (FunctionName)copyFrom.function.copy();
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new ToolChoice(this,null);
  }
}
