/*
 * Marks a plain JSON-object response format. Its only state is the item type, which defaults to
 * JSON_OBJECT, so equality, hashing and copying all reduce to that one field.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class JsonObjectFormat extends AbstractEmptyBean
{
  @Enumerated
  @FieldTagThree
  public ItemType type=ItemType.JSON_OBJECT;

  public JsonObjectFormat()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // A non-JsonObjectFormat argument makes this cast throw ClassCastException.
    final JsonObjectFormat that=((JsonObjectFormat)aThat);
    // The enum is compared by identity, and two null types count as equal.
    if(this.type!=that.type)
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final JsonObjectFormat that=((JsonObjectFormat)aThat);
    if(this.type!=that.type)
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    // A null type gives 31*1+0 = 31; otherwise the result is 31 plus the type's ordinal.
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    return hashCode;
  }

  public JsonObjectFormat(JsonObjectFormat copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.type=copyFrom.type;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(JsonObjectFormat copyFrom)
  {
    // Base state goes first through assignFrom, and then the type is overwritten.
    super.assignFrom(copyFrom);
    this.type=copyFrom.type;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new JsonObjectFormat(this,null);
  }
}
