/*
 * Provides a check box that mirrors a Property's selection for a session view, optionally for one
 * panel, and writes user toggles back to it. The shorter constructors chain to the full one and
 * take the inversion from the property's default when none is given. The full constructor
 * registers a WeakTargetFilter when both a view and a panel source exist, loads the current state
 * with refresh6 and attaches a CheckToggleListener. commitSelection stores a toggle and notifies
 * observers through the dispatcher, with a SelectorSet built by createAction.
 */
package com.quarelia;

/**
 * A check box bound to a property, optionally within a session view and a panel.
 */
public class BoundCheckBox extends StyledButton implements Observable
{
  public BoundCheckBox(
    final Property anchorProperty,
    final com.quarelia.pub.SessionView panelSourceView,
    final String labelText,
    final String tooltip
  )
  {
    this(anchorProperty, panelSourceView, anchorProperty.isInvertedByDefault(), labelText, tooltip);
  }

  public BoundCheckBox(
    final Property anchorProperty,
    final com.quarelia.pub.SessionView panelSourceView,
    boolean inverted,
    final String labelText,
    final String tooltip
  )
  {
    this(anchorProperty, panelSourceView, null, inverted, labelText, tooltip);
  }

  public BoundCheckBox(
    final Property anchorProperty,
    final com.quarelia.pub.SessionView panelSourceView,
    final AbstractVisualNode panel,
    final String labelText,
    final String tooltip
  )
  {
    this(anchorProperty, panelSourceView, panel, anchorProperty.isInvertedByDefault(), labelText, tooltip);
  }

  public BoundCheckBox(
    final Property anchorProperty,
    final com.quarelia.pub.SessionView panelSourceView,
    final AbstractVisualNode panel,
    boolean inverted,
    final String labelText,
    final String tooltip
  )
  {
    super(labelText, tooltip);
    this.anchorProperty=anchorProperty;
    this.panelSourceView=panelSourceView;
    this.filterSource =panel;
    this.inverted=inverted;

    // The panel takes precedence as the panel source, otherwise the view's model is used; without
    // a view no filter is registered.
    final PanelSource m=panel!=null?panel:(panelSourceView!=null?panelSourceView.getModel():null);
    if (panelSourceView!=null&&m!=null)
    {
      new WeakTargetFilter(this,panelSourceView,m,anchorProperty);
    }
    // Loads the box's state from the property before the listener is attached.
    refresh6();

    addActionListener(new CheckToggleListener(this));
    setKeyAndLabel(anchorProperty.getKey(), labelText);
  }

  @Override
  public void refresh6()
  {
    // With a panel the selection is read for that panel, otherwise for the view alone; both reads
    // apply the inversion.
    if (filterSource !=null)
    {
      setSelected(anchorProperty.isSelectedFor(panelSourceView, filterSource, inverted));
    }
    else
    {
      setSelected(anchorProperty.isSelected(panelSourceView, inverted));
    }
  }

  /**
   * Invoked by an actionPerformed() notification from this component, to store the new selection state.
   */
  protected final void commitSelection()
  {
    final boolean checkboxSelected=isSelected();

    // Check state change permitted
    final boolean accept=acceptsValue(checkboxSelected);
    // A refused change checks the box again and returns without storing anything or notifying
    // observers.
    if (!accept)
    {
      setSelected(true); // set back
      return;
    }

    // Change state
    if (filterSource !=null)
    {
      anchorProperty.setSelectedFor(panelSourceView, filterSource, checkboxSelected);
    }
    else
    {
      anchorProperty.setSelected(panelSourceView, checkboxSelected);
    }

    fireChange();
  }

  /**
   * @return true if change is allowed
   */
  protected boolean acceptsValue(boolean newValue)
  {
    return true;
  }

  /**
   * @return change notification
   */
  protected SelectorSet createAction()
  {
    // The subject is the panel's primary view, otherwise the view model's primary view, or null
    // when neither a panel nor a view exists.
    final PanelDescriptor subject =
      filterSource !=null ?
         filterSource.getPrimaryView() :
         panelSourceView!=null ?
           panelSourceView.getModel().getPrimaryView() :
           null
    ;

    // Layout info goes into the notification only when a view is bound.
    if (panelSourceView==null)
    {
      return new SelectorSet(anchorProperty, subject, null, this);
    }
    else
    {
      return new SelectorSet(anchorProperty, subject, panelSourceView.getLayoutInfo(), this);
    }
  }

  /*
   * Observable
   */
  @Override
  public ChangeNotifier2 getListeners()
  {
    return dispatcher;
  }

  public void fireChange()
  {
    dispatcher.fireChange(createAction());
  }

  private Property anchorProperty;
  private com.quarelia.pub.SessionView panelSourceView;
  private AbstractVisualNode filterSource =null;
  private boolean inverted;
  /**
   * Each box owns its own notifier; getListeners exposes it so that observers register here.
   */
  private final ChangeNotifier2 dispatcher=new ChangeNotifier2();

}
