/*
 * Plugs dialog-based views into the row popup framework. The three factory methods build the
 * drop-down, the per-context view and the default view objects. Every popup, detail, close, count
 * and query call goes straight to the matching static method of ViewDialog. The class holds no
 * fields, so any window state lives behind ViewDialog and is shared by all instances.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.DropDownComponent;
import com.quarelia.WorkspaceManager;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collection;

import javax.swing.JPopupMenu;

public class DialogViewHost extends RowPopupProvider
{
  @Override
  public DropDownComponent createDropDown(WorkspaceManager pm)
  {
    return new SelectionMenuView(pm);
  }
  
  @Override
  public ViewBase getView(DataTable2 viewContext)
  {
    // Passes itself so the created view can reach this host.
    return new GradientPanel(this, viewContext);
  }
  
  @Override
  public ViewBase getDefaultView() {
    return new StandardView5();
  }
  
  @Override
  public void showPopup(Component parent, DataTable2 viewContext, int[] targetViewIds, MouseEvent event, String handle, Collection activeItems, boolean isSplitView, boolean isOutputList)
  {
    ViewDialog.showPopupWith(parent, viewContext, targetViewIds, event, handle, activeItems, isSplitView, isOutputList);
  }
  
  @Override
  public boolean populatePopup(JPopupMenu menu, Component parent, DataTable2 viewContext, int[] targetViewIds, String handle, Collection activeItems, boolean isSplitView, boolean isOutputList)
  {
    return ViewDialog.fillPopupMenuWith(menu, parent, viewContext, targetViewIds, handle, activeItems, isSplitView, isOutputList);
  }
  
  @Override
  public void showRowDetails(Component parent, DataTable2 viewContext, int[] targetViewIds, boolean isReload)
  {
    ViewDialog.openViews(parent, viewContext, targetViewIds, isReload);
  }
  
  /**
   * The selection is cleared by asking ViewDialog to close its windows.
   */
  @Override
  public void clearSelection() {
    ViewDialog.closeAllWindows();
  }
  
  @Override
  public boolean canShow(DataTable2 viewContext, int targetViewId) {
    return ViewDialog.hasVisibleViewer(viewContext, targetViewId);
  }
  
  /**
   * The count is the number of visible windows that ViewDialog reports, not a row or item count.
   */
  @Override
  public int getCount() {
    return ViewDialog.countVisibleWindows();
  }
  
  @Override
  public boolean hasViews(DataTable2 viewContext, boolean isSplitView) {
    return ViewDialog.hasPreset(viewContext, isSplitView);
  }
}
