/*
 * Model-bound toolbar panel for the desktop menu that keeps its owning menu panel and toolbar
 * control, and releases that control along with itself.
 */
package com.quarelia.pub;

import com.quarelia.ModelBoundPanel;
import com.quarelia.DataTable2;
import com.quarelia.ItemBinder;
import com.quarelia.ToolbarControl;

class DesktopToolbarPanel extends ModelBoundPanel
{
  DesktopToolbarPanel(DesktopAppMenuPanel owner, DataTable2 tableModel, ItemBinder binder, ToolbarControl toolbarControl) {
    super(tableModel, binder);
    this.owner = owner;
    this.toolbarHost = toolbarControl;
  }

  final DesktopAppMenuPanel owner;
  final ToolbarControl toolbarHost;

  @Override
  public void onRelease()
  {
    // The base release runs before the toolbar control is disposed.
    super.onRelease();
    this.toolbarHost.dispose();
  }
}
