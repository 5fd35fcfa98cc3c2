/*
 * Edits the result of copying an OverlayConfig through a table panel and a details panel. load
 * stores that result, and applyState pushes the state into both panels. On refresh, both panels
 * save into the stored state, which is then reloaded into them together with a snapshot taken
 * before saving. initialize must run before load.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentFactory;
import com.quarelia.DataTable2;
import com.quarelia.DefaultsException;
import com.quarelia.FontManager;
import com.quarelia.GeometryType;

import javax.swing.JComponent;

/**
 * Edits an OverlayConfig through a table panel and a details panel.
 */
public class TableDetailsView
  extends AbstractComponentView
{
  private final ViewContext2 owner;
  
  private OverlayColumnPanel tableView;
  private OverlayColumnsPanel detailsView;

  private boolean updating; // true while loading state into the panels
  
  private OverlayConfig currentState;
  private DataTable2 currentConfig;
  
  public TableDetailsView(ViewContext2 owner)
  {
    super(null);
    this.owner = owner;
  }
  
  @Override
  protected JComponent createComponent(BaseSelector view)
  {
    view.setFlag(true);
    return ComponentFactory.create(view);
  }
  
  @Override
  protected void initialize()
      throws DefaultsException
  {
    setOpaque(false);
    initLayout(FontManager.getFontSizeFloat(), 3, 3);
    
    tableView = new OverlayColumnPanel(this);
    tableView.initComponents();
    detailsView = new OverlayColumnsPanel(this, owner);
    detailsView.initComponents();

    tableView.buildView();
    detailsView.buildView();
  }
  
  public void load(DataTable2 context, OverlayConfig data)
    throws Exception
  {
    currentConfig = context;
    // The panels work on data.copy() rather than on the caller's object.
    currentState = data.copy();
    
    // There is no earlier state on the first load, so goodState is null.
    applyState(context, data, null);
  }
  
  private void applyState(DataTable2 context, OverlayConfig state, OverlayConfig goodState)
  {
    try
    {
      updating = true;
      
      final DataTable2 t = owner.getContext();

      final GeometryType type = state.getDataType();
      tableView.loadFields(type, t, context, state, goodState);
      detailsView.loadFields(type, t, context, state, goodState);
    }
    finally
    {
      // Reset in finally so that a failing load does not leave refresh permanently ignored.
      updating = false;
    }
  }
  
  @Override
  public void refresh()
  {
    // Ignores refreshes caused by the panels while applyState is loading them, which avoids a save
    // and reload loop.
    if (updating)
      return;
    
    // Snapshot taken before the panels overwrite currentState, passed as goodState.
    final OverlayConfig goodState = currentState.copy();

    final DataTable2 t = owner.getContext();
    
    tableView.saveFields(t, null, currentState);
    detailsView.saveFields(t, null, currentState);
    
    applyState(currentConfig, currentState, goodState);
    
    super.refresh();
  }
  
  public OverlayConfig getState()
  {
    // Returns the live state object, not a copy.
    return currentState;
  }
  
}
