package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.Context3;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.ManagedView;
import com.quarelia.Tagged;
import com.quarelia.UnscaledContext;
import com.quarelia.ViewKey;
import com.quarelia.pub.AbstractExtension;
import com.quarelia.pub.MinorWindow;
import com.quarelia.AbstractBindingRegistry;
import com.quarelia.standardviews.common.BaseStandardView2;
import com.quarelia.standardviews.common.BaseStandardWindow;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

public class AlertsPanelView extends BaseStandardWindow implements Tagged {

  private final Context3 zoomControl = new UnscaledContext();

  private final FileMenuHost menuHost = new FileMenuHost();

  /**
   * The host of the view's own items in the panel's file menu.
   */
  public FileMenuHost getMenuHost() {
    return menuHost;
  }

  /**
   * Adds the view's own menu items to a list: those its popup menu shows when nothing is selected.
   */
  public final class FileMenuHost {

    public void addItems(final List items) {
      JPopupMenu menu = new JPopupMenu();
      getController2().populatePopupMenu(menu, null);
      Component[] added = menu.getComponents();
      menu.removeAll();
      items.addAll(Arrays.asList(added));
    }
  }

  /**
   * The zoom of this view, which the panel's zoom menu items set.
   */
  public Context3 getZoomControl() {
    return zoomControl;
  }

  /**
   * In addition to the base implementation the controller is activated.
   */
  @Override
  public void attach(ViewKey info,
      DataTable2 model,
      AbstractBindingRegistry listeners,
      Component targetContainer,
      boolean initialised) {
    super.attach(info, model, listeners, targetContainer, initialised);
    getController2().setActive(true, targetContainer, initialised);
  }

  /**
   * Detaches the controller before the base implementation runs.
   */
  @Override
  public void dispose() {
    getController2().detach();
    super.dispose();
  }

  @Override
  public boolean isVisible2() {
    return true;
  }

  @Override
  public void setEnabled2(final boolean enabled) {
  }

  @Override
  public void handle(final ChangeEvent2 changeEvent) {
    if (changeEvent.isFrom(controller)) {
      // nothing to do
      return;
    }

    super.handle(changeEvent);
    if (changeEvent.matchesEvent(StandardViewPanel3.CHANGE_1)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_2)) {
      MinorWindow.update(this, true);
    }
    if ((changeEvent.matchesEvent(StandardViewPanel3.CHANGE_1)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_3)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_4)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_5)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_2)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_6)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_7)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_8)
        || getDelegate().selectionFilter.matchesEvent(changeEvent)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_9)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_10)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_11)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_1)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_12)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_13)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_14)
        || changeEvent.matchesEvent(Constants.ZONE_CHANGE)
        || changeEvent.matchesEvent(StandardViewPanel3.CHANGE_15))) {
      getLayout2().hideProgress();
    }

    if (changeEvent.matchesEvent(Constants.ZONE_CHANGE)){
      MinorWindow.update(this, false);
    }

    if (changeEvent.matchesEvent(Constants.ALERT_CHANGE)){
      getLayout2().clearProgress();
    }

  }

  @Override
  public void onStop() {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onChange(final ChangeEvent2 changes) {
    super.onChange(changes);
    getController2().helper.reset();
  }

  @Override
  public BaseStandardView2 createController() {
    return new ViewController(this);
  }

  @Override
  protected ManagedView createDelegate2() {
    return new StandardViewPanel3(this);
  }

  @Override
  protected AbstractExtension createLayout() {
    return new StandardViewsPanel(this);
  }
  
  ///////////////////////////////////////////////////////////////////////////

  
  @Override
  public StandardViewPanel3 getDelegate() {
    return (StandardViewPanel3) super.getDelegate();
  }

  /** The source the view's settings are read from: its data context (as getDocument). */
  public DataTable2 getSource() {
    return getModel();
  }

  /** The workbook whose items, resources and edits the window's options panels work on: its data context. */
  public DataTable2 getWorkbook() {
    return getModel();
  }

  /** The key of the view's panel, under which its settings are kept: its view key. */
  public com.quarelia.Key2 getPanelKey() {
    return getViewKey();
  }

  /** The view the settings window belongs to, by its key. */
  public com.quarelia.Key2 getViewId() {
    return getViewKey();
  }

  @Override
  public StandardViewsPanel getLayout2() {
    return (StandardViewsPanel) super.getLayout2();
  }

  @Override
  public ViewController getController2() {
    return (ViewController) super.getController2();
  }

  private NumberConverter settings;

  /**
   * The graph settings of the view, made on first use.
   */
  public NumberConverter getSettings() {
    if (settings == null) {
      settings = new NumberConverter(this);
    }
    return settings;
  }

  @Override
  public NumberConverter getLayoutMode() {
    return getSettings();
  }

}
