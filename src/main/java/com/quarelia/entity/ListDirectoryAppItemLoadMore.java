/*
 * A FileListItem preset as a load-more entry. It adds no fields, so copying defers wholly to the
 * parent.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo (value="ListDirectoryAppItemLoadMore", group="WelcomeApp")
public class ListDirectoryAppItemLoadMore extends FileListItem {

  // Sets inherited fields directly after the implicit super() call: kind LOAD_MORE, empty name and
  // URL path, and a child count of zero.
  public ListDirectoryAppItemLoadMore() {
    this.type = FolderType.LOAD_MORE;
    this.displayName = "";
    this.folderChildrenCount = 0;
    this.pathEncodedForUrl = "";
  }

  public ListDirectoryAppItemLoadMore(final ListDirectoryAppItemLoadMore copyFrom, final ArgumentHolder marker) {
    super(copyFrom, null);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final ListDirectoryAppItemLoadMore copyFrom) {
    super.copyFieldsFrom(copyFrom);
  }

  @Override
  @MethodAnnotation
  public Bean copyBean() {
    return new ListDirectoryAppItemLoadMore(this, null);
  }

}
