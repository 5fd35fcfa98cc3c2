package com.quarelia.standardviews;

import com.quarelia.ChangeHandler;
import com.quarelia.DataTable2;
import com.quarelia.Key2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host of a views menu ({@link ResourceOwner}): the named views of a model, and the context menu that the
 * views menu last built for each of them.
 */
class TransformOp {

  /** The listener that marks the views menu stale when the model changes (set by the views menu). */
  ChangeHandler menuListener;

  /** The context menus of the named views, as the views menu last built them. */
  final Map<String, ViewContextMenu2> menusByName = new HashMap<String, ViewContextMenu2>();

  private final DataTable2 model;

  private final Key2 layoutInfo;

  /** The views by name, in their order. */
  private final Map<String, StandardViewPanel2> views = new LinkedHashMap<String, StandardViewPanel2>();

  TransformOp(final DataTable2 model, final Key2 layoutInfo, final Map<String, StandardViewPanel2> views) {
    this.model = model;
    this.layoutInfo = layoutInfo;
    if (views != null) {
      this.views.putAll(views);
    }
  }

  /** The model whose changes the views menu follows. */
  DataTable2 getModel() {
    return model;
  }

  /** The key that the views' settings are held under. */
  Key2 getLayoutInfo() {
    return layoutInfo;
  }

  /** The names of the views, in their order. */
  List getViewNames() {
    return new ArrayList<String>(views.keySet());
  }

  /** The view of the name, or null. */
  StandardViewPanel2 getView(final String name) {
    return views.get(name);
  }
}
