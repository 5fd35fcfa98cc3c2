/*
 * References another item by id, with an item type fixed to ITEM_REFERENCE by default. Equality,
 * hashing and copying cover the id and the type, and the two equality forms behave alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class ItemReference2 extends AbstractEmptyBean
{
  @FieldTagThree
  public String id;

  @FieldTagThree
  @Enumerated
  public ItemType type=ItemType.ITEM_REFERENCE;

  public ItemReference2()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // The argument must be an ItemReference2, or the cast throws ClassCastException.
    final ItemReference2 that=((ItemReference2)aThat);
    // A shared reference or two nulls pass; a lone null or differing text fails.
    if(this.id!=that.id && (this.id==null || that.id==null || !this.id.equals(that.id)))
      return false;
    if(this.type!=that.type)
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final ItemReference2 that=((ItemReference2)aThat);
    if(this.id!=that.id && (this.id==null || that.id==null || !this.id.equals(that.id)))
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
    // The id's string hash and the type's ordinal are folded with 31, so both null yields 961.
    hashCode=(31*hashCode)+(this.id==null ? 0 : this.id.hashCode());
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    return hashCode;
  }

  public ItemReference2(ItemReference2 copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.id=copyFrom.id;
    this.type=copyFrom.type;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ItemReference2 copyFrom)
  {
    // Base state is assigned first; then the id and type come from the source.
    super.assignFrom(copyFrom);
    this.id=copyFrom.id;
    this.type=copyFrom.type;
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new ItemReference2(this,null);
  }
}
