/*
 * Hosts a sidebar view in a persistent split pane tied to the root of the given table. The
 * constructor registers a change listener on that root, which stays attached until removeListener
 * is called. showView hides any current sidebar, creates the view once on first use, re-adds it,
 * shows it for a one-row selection, then reapplies borders. When the container has no panels left,
 * it asks the workspace layout manager to refresh.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.pub.PrefSplitPane;

import javax.swing.BorderFactory;

public class SidebarSplitPanel extends SplitContainer
{
  private final AppContext2 workspace;
  private final DataTable2 model;
  com.quarelia.standardviews.ViewBase sidebar;
  private ModelListener listener = new SidebarChangeHandler(this);

  public SidebarSplitPanel(AppContext2 rp, DataTable2 m)
  {
    super(UiScale.getScaledHeightSetting());
    this.workspace = rp;
    // The root table is kept rather than m itself. The listener, the split pane and the sidebar
    // view all bind to that root.
    this.model = m.getRoot();
    this.model.addListener(this.listener);
    setOpaque(false);
    updateLayout();
  }

  public void removeListener()
  {
    this.model.removeListener(this.listener);
  }
  
  @Override
  protected ISplitPane createSplitPane(int index)
  {
    ItemKey cit = ItemRegistry4.SIDEBAR.key;
    // The divider position and weight are stored under SIDEBAR_DIVIDER and SIDEBAR_WEIGHT for the
    // sidebar key on the root model.
    PrefSplitPane r = new PrefSplitPane(0, this.model, cit,this.model,ChangeType.SIDEBAR_DIVIDER,ChangeType.SIDEBAR_WEIGHT);
    r.setContinuousLayout(true);
    r.setOneTouchExpand(false);
    r.setPersistent(true);
    r.setOpaque(false);
    return r;
  }
  
  public void showView(DataTable2 model, int selectedIndex)
  {
    hideSidebar();
    if (this.sidebar == null)
    {
      // The view is made from this.model (the root). The model parameter is used only to build the
      // selection.
      this.sidebar = com.quarelia.standardviews.RowPopupProvider.instance.getView(this.model);
      this.sidebar.setRotating(true);
      refreshSidebar();
    }
    addPanel(this.sidebar,false,false);
    RowSelection2 selection = RowSelection2.ofIndices(model,new int[] { selectedIndex });
    DialogRegistry.show(this.sidebar,ItemRegistry4.SIDEBAR.key,selection,this);
    updateBorders();
    revalidate();
  }

  final void refreshSidebar()
  {
    if (this.sidebar == null) return;
    this.sidebar.setHeaderVisible(false);
    this.sidebar.setFooterVisible(ViewKeys.isFooterSet(this.model));
  }
  
  final void updateBorders()
  {
    if (this.sidebar != null)
    {
      Appearance appearance = Appearance.getAppearanceFor(this.model, true);
      // With sidebar borders on, the view gets a line border and its header gets a one-pixel
      // bottom rule in the same colour. With them off, both get empty borders.
      this.sidebar.setBorder(appearance.sidebarBorder ? BorderFactory.createLineBorder(appearance.sidebarBorderColour, appearance.sidebarBorderSize) : BorderFactory.createEmptyBorder());
      this.sidebar.header.setBorder(appearance.sidebarBorder ? BorderFactory.createMatteBorder(0, 0, 1, 0, appearance.sidebarBorderColour) : BorderFactory.createEmptyBorder());
    }
  }
  
  public void hideSidebar()
  {
    if (this.sidebar != null) removePanel(this.sidebar, true);
  }
  
  @Override
  protected void onPanelsEmptied()
  {
    this.workspace.getLayoutManager().refresh(true, false);
  }
}
