/*
 * An embedded view context that acts for a controlling target and takes its parent table from the
 * owning target. Checking it, once its content panel exists, refreshes it at once and again
 * through a RefreshViewTask queued on the event thread.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.TaskNode;

class ViewPanel extends ViewContext2
{
  final ActionTarget2 owner;

  /** The target that this panel acts for; it refreshes the panel (RefreshAction). */
  final ActionTarget2 controller;
  
  ViewPanel(ActionTarget2 parent, String title, ActionTarget2 panel,
            AppContext2 appContext, DataTable2 context, TaskNode task,
            CellStrategy strategy, Key2 filter, ComponentContainer container)
  {
    super(title, panel, appContext, context, task, strategy, filter, container);
    this.owner = parent;
    // This class's owner field hides the inherited one, so both are set to keep the superclass's
    // code working with the same parent.
    super.owner = parent;
    this.controller = panel;
  }
  
  @Override
  protected DataTable2 getParentContext()
  {
    return this.owner.getTable();
  }
  
  @Override
  protected boolean isEmbedded()
  {
    return true;
  }
  
  @Override
  public void setChecked(boolean checked)
  {
    super.setChecked(checked);
    // Before the content panel exists, only the checked state changes.
    if (this.contentPanel == null) return;
    
    refresh();
    RefreshViewTask updater = new RefreshViewTask(this);
    EdtUtil.invokeLater2(updater);
  }

  /**
   * Static entry point that calls the instance refreshView for the given panel.
   */
  static void refreshView(ViewPanel panel)
  {
    panel.refreshView();
  }
}
