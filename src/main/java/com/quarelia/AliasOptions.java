/*
 * Holds an alias entry made of a display name, a detail string and a list of alias strings, and
 * gives it value-style equality, hashing and copying. The default constructor starts with an empty
 * alias list. The copy constructor and copyFieldsFrom fill every field from another instance, and
 * copy() wraps the copy constructor. isEqualTo and isEqualToNested test the same three fields in
 * the same order; they differ only in whether the policy argument reaches the list comparison.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(name = "CustomViewApi",
          value = "OptionAlias")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class AliasOptions extends ReflectiveBean
{
  /**
   * Leaves displayName at its default null and sets detail to null explicitly, while aliasFor
   * starts as an empty list rather than null.
   */
  public AliasOptions()
  {
    detail = null;
    aliasFor = new ArrayList<>();
  }
  /**
   * obj must be a non-null AliasOptions: the cast throws ClassCastException for any other type,
   * and a null obj fails on the first field read.
   */
  @Override @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    final AliasOptions other = (AliasOptions)obj;
    {
      // Each check passes on identical references, including both null. It fails when exactly one
      // side is null, and otherwise equals decides.
      if (displayName != other.displayName && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
         return false;
      }
      if (detail != other.detail && (detail == null || other.detail == null || !detail.equals(other.detail))) {
         return false;
      }
      // Lists of different runtime classes count as unequal before BeanUtils3.getField is reached;
      // this is the only place filterForNested is used.
      if (aliasFor != other.aliasFor && (aliasFor == null || other.aliasFor == null || aliasFor.getClass() != other.aliasFor.getClass() || !BeanUtils3.getField(aliasFor, other.aliasFor, filterForNested))) {
         return false;
      }
    }
    return true;
  }
  @Override @MethodAnnotation
  public Bean copy()
  {
    return new AliasOptions(this, null);
  }

  @Override @MethodAnnotation
  public boolean isEqualTo(Bean obj)
  {
    final AliasOptions other = (AliasOptions)obj;
    {
      if (displayName != other.displayName && (displayName == null || other.displayName == null || !displayName.equals(other.displayName))) {
         return false;
      }
      if (detail != other.detail && (detail == null || other.detail == null || !detail.equals(other.detail))) {
         return false;
      }
      if (aliasFor != other.aliasFor && (aliasFor == null || other.aliasFor == null || aliasFor.getClass() != other.aliasFor.getClass() || !BeanUtils3.getField(aliasFor, other.aliasFor))) {
         return false;
      }
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode()
  {
    // A fresh instance hashes as 1, then 31 (displayName null), then 961 (detail null), then 29792
    // once the empty aliasFor list adds its list hash of 1.
    int hashCode = 1;
    hashCode = 31 * hashCode + (displayName != null ? displayName.hashCode() : 0);
    hashCode = 31 * hashCode + (detail != null ? detail.hashCode() : 0);
    hashCode = 31 * hashCode + (aliasFor != null ? aliasFor.hashCode() : 0);
    return hashCode;
  }
  /**
   * marker is never read; it only gives this constructor a distinct signature from other
   * constructors.
   */
  public AliasOptions(final AliasOptions copyFrom, CopyMarker marker)
  {
    this.displayName = copyFrom.displayName;
    this.detail = copyFrom.detail;
    this.aliasFor = copyFrom.aliasFor == null ? null : ListCopier.copy(copyFrom.aliasFor);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final AliasOptions copyFrom)
  {
    this.displayName = copyFrom.displayName;
    this.detail = copyFrom.detail;
    this.aliasFor = copyFrom.aliasFor == null ? null : ListCopier.copy(copyFrom.aliasFor);
  }

  @FieldTagThree
  public String displayName;

  public String detail;

  @FieldTagThree
  public ArrayList<String> aliasFor;
}
