/*
 * Bean that adds one string, bookmarkName, to the state held by BookmarkRequestBase. Equality,
 * hashing and copying each run the base class step first and then handle this field. Both
 * valuesEqual overloads cast the argument to this class, so if the base check passes, a bean of
 * another type throws ClassCastException.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "BlockBookmarkDeleteRequest", group = "BookmarkApi")
public class BlockBookmarkDeleteRequest extends BookmarkRequestBase {

  @FieldTagThree
  public String bookmarkName;

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean) {
    // The base comparison runs first, so a false result there returns before the cast below is
    // reached.
    if (!super.valuesEqual(bean))
      return false;
    final BlockBookmarkDeleteRequest other = (BlockBookmarkDeleteRequest) bean;
    // Equal references, including both null, count as equal. One null against a value counts as
    // different, and otherwise String.equals decides.
    if (this.bookmarkName != other.bookmarkName && (this.bookmarkName == null
        || other.bookmarkName == null || !this.bookmarkName.equals(other.bookmarkName)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean, com.quarelia.bean.NullResultPolicy policy) {
    if (!super.valuesEqual(bean, policy))
      return false;
    final BlockBookmarkDeleteRequest other = (BlockBookmarkDeleteRequest) bean;
    if (this.bookmarkName != other.bookmarkName && (this.bookmarkName == null
        || other.bookmarkName == null || !this.bookmarkName.equals(other.bookmarkName)))
      return false;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int hashCode = super.hashCode();
    // Folds the field into the base hash with the 31 multiplier. Null adds 0, which keeps hashCode
    // in step with the null-equals-null rule in valuesEqual.
    hashCode = 31 * hashCode + (bookmarkName == null ? 0 : bookmarkName.hashCode());
    return hashCode;
  }

  public BlockBookmarkDeleteRequest() {
  }

  public BlockBookmarkDeleteRequest(BlockBookmarkDeleteRequest copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    // The marker argument is not read. The base copy constructor runs first with a null marker,
    // and then the one field is assigned.
    super(copyFrom, null);
    bookmarkName = copyFrom.bookmarkName;
  }

  @MethodAnnotation
  protected void copyValuesFrom(BlockBookmarkDeleteRequest copyFrom) {
    super.copyValuesFrom(copyFrom);
    this.bookmarkName = copyFrom.bookmarkName;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Strings are immutable, so sharing the bookmarkName reference gives the copy an independent
    // value.
    return new BlockBookmarkDeleteRequest(this, null);
  }

}
