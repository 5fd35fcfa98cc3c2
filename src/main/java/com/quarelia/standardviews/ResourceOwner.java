/*
 * Builds, on demand, a popup menu with one submenu per view name of the host, skipping names with
 * no view or whose view its selection model does not select. Each submenu's popup gets a
 * ViewContextMenu2, recorded in the host's menusByName under the view name. The constructor sets
 * the host's menuListener, then binds it to the host's model.
 */
package com.quarelia.standardviews;

import com.quarelia.LazyPopupMenu;
import com.quarelia.MenuBase;
import com.quarelia.ModelBinder;

import java.util.List;

/**
 * Lazily built menu with a submenu for each named view of the host, each
 * backed by a context menu of that view.
 */
class ResourceOwner extends LazyPopupMenu
{
  final TransformOp host;

  ResourceOwner(final TransformOp context, final String title) {
    super(title);
    this.host = context;

    host.menuListener = new ChangeListenerAdapter(this);
    new ModelBinder(context.menuListener, context.getModel(), true);
  }

  @Override
  public void markForReload() {
    this.removeAll();
    super.markForReload();
  }

  @Override
  protected void populate() {
    // Cleared first so the map holds only listeners from this build.
    host.menusByName.clear();

    final List names = host.getViewNames();

    for (int i = 0, ii = names.size(); i < ii; i++) {
      final String name = (String) names.get(i);

      final StandardViewPanel2 view = host.getView(name);

      if (view == null) {
        continue;
      }

      final SelectionModel filter = view.getListener();

      // A view without a selection model is always listed.
      if (filter != null && !filter.isSelected(view)) {
        continue;
      }

      final MenuBase menuBase = new MenuBase(name);

      final ViewContextMenu2 listener = new ViewContextMenu2(menuBase
          .getPopupMenu(), view, false);

      this.add(menuBase);

      host.menusByName
          .put(name, listener);
    }
  }
}
