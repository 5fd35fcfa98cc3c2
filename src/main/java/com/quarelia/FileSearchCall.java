/*
 * Models a file-search call item with an id, its queries, a status, a fixed item type and a list
 * of results. It gives the item null-tolerant equality, hashing and copying over all five fields
 * in declaration order. equalsNested passes a NullResultPolicy into each list comparison, while
 * equalsContent uses the content-only list comparison. The copy constructor and copyFieldsFrom
 * apply the same per-field rules, and copy() builds a new instance through the constructor.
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

public class FileSearchCall extends AbstractEmptyBean
{
  @FieldTagThree
  public String id;

  /**
   * Has no initializer, so a fresh instance holds null here and in results; equality treats two
   * null lists as equal.
   */
  @FieldMarkerF
  @FieldTagThree
  public ArrayList<String> queries;

  /**
   * Carries no FieldTagThree annotation, unlike id and queries, but equality, hashing and both
   * copy paths still include it.
   */
  public ItemStatus2 status;

  @Enumerated
  @FieldTagThree
  public ItemType type=ItemType.FILE_SEARCH_CALL;

  @FieldMarkerF
  public ArrayList<FileSearchResult> results;

  public FileSearchCall()
  {
  }

  @MethodAnnotation
  @Override
  public boolean equalsNested(Bean aThat, NullResultPolicy filterForNested)
  {
    // The cast requires a FileSearchCall argument; any other Bean type throws ClassCastException
    // before any field is compared.
    final FileSearchCall that=((FileSearchCall)aThat);
    // For strings, the same reference or two nulls pass. For example, id "a" against null fails on
    // the null test before equals would be called.
    if(this.id!=that.id && (this.id==null || that.id==null || !this.id.equals(that.id)))
      return false;
    // Besides matching contents, both lists must share a runtime class, so an ArrayList subclass
    // never equals a plain ArrayList.
    if(this.queries!=that.queries && (this.queries==null || that.queries==null || this.queries.getClass()!=that.queries.getClass() || !BeanUtils3.listsEqualNested(this.queries,that.queries,filterForNested)))
      return false;
    if(this.status!=that.status)
      return false;
    if(this.type!=that.type)
      return false;
    if(this.results!=that.results && (this.results==null || that.results==null || this.results.getClass()!=that.results.getClass() || !BeanUtils3.listsEqualNested(this.results,that.results,filterForNested)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public boolean equalsContent(Bean aThat)
  {
    final FileSearchCall that=((FileSearchCall)aThat);
    if(this.id!=that.id && (this.id==null || that.id==null || !this.id.equals(that.id)))
      return false;
    if(this.queries!=that.queries && (this.queries==null || that.queries==null || this.queries.getClass()!=that.queries.getClass() || !BeanUtils3.listsEqualContent(this.queries,that.queries)))
      return false;
    if(this.status!=that.status)
      return false;
    if(this.type!=that.type)
      return false;
    if(this.results!=that.results && (this.results==null || that.results==null || this.results.getClass()!=that.results.getClass() || !BeanUtils3.listsEqualContent(this.results,that.results)))
      return false;
    return true;
  }

  @MethodAnnotation
  @Override
  public int hashCode()
  {
    int hashCode=1;
    // Each step multiplies the running value by 31 and adds the field's hash, with null counting
    // as 0. With all five fields null, the result is 31^5 = 28629151.
    hashCode=(31*hashCode)+(this.id==null ? 0 : this.id.hashCode());
    hashCode=(31*hashCode)+(this.queries==null ? 0 : this.queries.hashCode());
    // Both enums add their ordinal, so the hash depends on where each constant is declared.
    hashCode=(31*hashCode)+(this.status==null ? 0 : this.status.ordinal());
    hashCode=(31*hashCode)+(this.type==null ? 0 : this.type.ordinal());
    hashCode=(31*hashCode)+(this.results==null ? 0 : this.results.hashCode());
    return hashCode;
  }

  public FileSearchCall(FileSearchCall copyFrom, ArgumentHolder argumentHolder)
  {
    super(copyFrom,null);
    this.id=copyFrom.id;
    this.queries=copyFrom.queries==null ? null : ListCopier.copyList(copyFrom.queries);
    this.status=copyFrom.status;
    this.type=copyFrom.type;
    // Lists go through ListCopier.copyList unless null. The id and the two enums are assigned
    // directly.
    this.results=copyFrom.results==null ? null : ListCopier.copyList(copyFrom.results);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(FileSearchCall copyFrom)
  {
    super.assignFrom(copyFrom);
    this.id=copyFrom.id;
    this.queries=copyFrom.queries==null ? null : ListCopier.copyList(copyFrom.queries);
    this.status=copyFrom.status;
    this.type=copyFrom.type;
    this.results=copyFrom.results==null ? null : ListCopier.copyList(copyFrom.results);
  }

  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new FileSearchCall(this,null);
  }
}
