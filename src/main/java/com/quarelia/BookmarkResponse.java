/*
 * Bean with no fields of its own. Both valuesEqual overloads return true for any BookmarkResponse,
 * hashCode is the constant 1, and copying builds a fresh empty instance.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "BookmarkResponse", group = "BookmarkApi")
public class BookmarkResponse extends ReflectiveBean {

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean) {
    // The cast still runs, so a bean of another type throws ClassCastException instead of
    // returning true.
    final BookmarkResponse other = (BookmarkResponse) bean;
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean valuesEqual(Bean bean, com.quarelia.bean.NullResultPolicy policy) {
    final BookmarkResponse other = (BookmarkResponse) bean;
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // All instances compare equal, so a constant hash keeps hashCode consistent with valuesEqual.
    int hashCode = 1;
    return hashCode;
  }

  public BookmarkResponse() {
  }

  public BookmarkResponse(BookmarkResponse copyFrom, com.quarelia.bean.ArgumentHolder marker) {
  }

  @MethodAnnotation
  protected void copyValuesFrom(BookmarkResponse copyFrom) {
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new BookmarkResponse(this, null);
  }

}
