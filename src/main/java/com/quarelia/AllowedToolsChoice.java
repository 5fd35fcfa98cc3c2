/*
 * Holds a tool choice made of a fixed item type, a mode and a list of function tools, and gives it
 * field-by-field equality, hashing and copying. Equality comes in two forms: equalsNested passes a
 * NullResultPolicy down into the list comparison, while equalsContent compares the lists with no
 * policy. Both stop at the first field that differs. copy() goes through the copy constructor, and
 * copyFieldsFrom repeats the same assignments onto an instance that already exists.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Enumerated;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class AllowedToolsChoice extends AbstractEmptyBean
{
  /**
   * Starts as ALLOWED_TOOLS and mode starts as AUTO; the no-arg constructor keeps these defaults,
   * while both copy paths take the source's values, even null.
   */
  @Enumerated
  @FieldTagThree
  public ItemType type=ItemType.ALLOWED_TOOLS;

  @FieldTagThree
  public AllowedToolsMode mode=AllowedToolsMode.AUTO;

  @FieldMarkerF
  @FieldTagThree
  public ArrayList<FunctionTool2> tools=new ArrayList<>();

  public AllowedToolsChoice()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // The cast assumes the caller passes an AllowedToolsChoice; any other Bean throws
    // ClassCastException here. Enum fields compare by identity, which is exact for enum constants.
    final AllowedToolsChoice that=((AllowedToolsChoice)aThat);
    if(this.type!=that.type)
      return false;
    if(this.mode!=that.mode)
      return false;
    // The lists match if they are the same reference or both null; one null, a different runtime
    // list class, or a mismatch inside BeanUtils3 makes them unequal.
    if(this.tools!=that.tools && (this.tools==null || that.tools==null || this.tools.getClass()!=that.tools.getClass() || !BeanUtils3.listsEqualNested(this.tools,that.tools,filterForNested)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final AllowedToolsChoice that=((AllowedToolsChoice)aThat);
    if(this.type!=that.type)
      return false;
    if(this.mode!=that.mode)
      return false;
    if(this.tools!=that.tools && (this.tools==null || that.tools==null || this.tools.getClass()!=that.tools.getClass() || !BeanUtils3.listsEqualContent(this.tools,that.tools)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    // Ordinals tie the hash to the declaration order of the enum constants, so reordering the
    // ItemType or AllowedToolsMode constants changes every hash.
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    hashCode=(31*hashCode)+(this.mode==null ? 0 : this.mode.ordinal());
    hashCode=(31*hashCode)+(this.tools==null ? 0 : this.tools.hashCode());
    return hashCode;
  }

  public AllowedToolsChoice(AllowedToolsChoice copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.type=copyFrom.type;
    this.mode=copyFrom.mode;
    // A null list stays null; otherwise the list goes through ListCopier.copyList instead of
    // having its reference assigned directly.
    this.tools=copyFrom.tools==null ? null : ListCopier.copyList(copyFrom.tools);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(AllowedToolsChoice copyFrom)
  {
    // Base-class state is assigned first through assignFrom, and then this class's own fields
    // overwrite theirs.
    super.assignFrom(copyFrom);
    this.type=copyFrom.type;
    this.mode=copyFrom.mode;
    this.tools=copyFrom.tools==null ? null : ListCopier.copyList(copyFrom.tools);
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new AllowedToolsChoice(this,null);
  }
}
