/*
 * Migrates table views to the aggregated table type only when there is no loaded version, or it is
 * a snapshot, or it is not newer than the limit in isApplicable, and only when the view's options
 * hold a true Boolean under flagKey; the view itself is left unchanged.
 */
package com.quarelia.standardviews.common;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.Catalog2;
import com.quarelia.util.Version;
import com.quarelia.ViewConfigModel;

public class TableView extends ViewMigrator {

  public static final TableView INSTANCE = new TableView();
  private final static String flagKey;
  static
  {
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask = i % 7 == 0 ? 123 : i % 7 == 1 ? 88 : i % 7 == 2 ? 79 : i % 7 == 3 ? 103 : i % 7 == 4 ? 71 : i % 7 == 5 ? 110 : 74;
      chars[i] = (char) (chars[i] ^ (51 ^ mask));
      i++;
    } while (i < chars.length);
    flagKey = new String(chars).intern();
  }

  private TableView() {
  }

  @Override
  protected boolean isApplicable(EditorFactory context, Version loadedVersion) {
    return (
      loadedVersion == null
      || loadedVersion.isSnapshot()
      || !loadedVersion.isNewerThan(2019, 1, 20400)
    );
  }

  @Override
  protected Catalog2 getProject() {
    return Catalog2.TABLE;
  }

  @Override
  protected Catalog2 getMigrationContext() {
    return Catalog2.AGGREGATED_TABLE;
  }

  @Override
  protected boolean isMigratable(ViewConfigModel view) {
    // A missing option yields null, which counts as not migratable; a value that is not a Boolean
    // would fail this cast.
    Boolean flag = (Boolean) view.viewOptions.get(flagKey);
    return (flag != null && flag.booleanValue());
  }

  @Override
  protected void convertView(EditorFactory context, ViewConfigModel viewConfig) {
    // Nothing to convert
  }

}
