package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.Attachment;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.NodeChangeEvent;
import com.quarelia.ResultListener;
import com.quarelia.ViewKey;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ViewBase extends DelegatingToolbar implements Refreshable {
    
  protected ViewKey controller;
  protected DataTable2 context;
  protected AbstractBindingRegistry host;
  protected AbstractExtension layout;
  
  public final Attachment listeners = new ViewEventAdapter(this);
  
  @Override
  public void attach(ViewKey ctrl, DataTable2 cxt, AbstractBindingRegistry host, Component ui, boolean siphoned) {
    Bean[] items = AbstractExtension.getItems();
    this.controller = ctrl;
    this.context = cxt;
    this.host = host;
    host.register(this.context, this);
    onAttach();
    super.attach(ctrl, cxt, host, ui, siphoned);
    layout = createLayout();
    listeners.attach(this);
    if (items == null) Bean.setStrings(new String[3]);
  }
  
  @Override
  public void dispose() {
    listeners.detach();
    if (host != null) host.unregister(this);
    if (layout != null) layout.onInit();
    controller = null;
    context = null;
    host = null;
    super.dispose();
    layout = null;
  }
  
  protected void onAttach() { }

  /**
   * Shows the view busy with the state, the message telling what it does (DocumentView while its panel is built): the
   * wait cursor over the view and the message as its tooltip; a null state shows it idle again.
   */
  public void setBusy(Object state, String message) {
    setCursor(state == null ? null : java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    setToolTipText(state == null ? null : message);
  }

  @Override
  public abstract void refresh();

  /**
   * Tells whether the view is attached: between {@link #attach} and {@link #dispose()}.
   */
  public boolean isAttached() {
    return controller != null;
  }

  /**
   * Tells whether the user may edit what the view shows; a view edits nothing unless it says so (DocumentView does).
   */
  public boolean isEditable2() {
    return false;
  }
  
  @Override
  public final ViewKey getLayoutInfo() {
    return controller;
  }
  
  @Override
  public final DataTable2 getModel() {
    return context;
  }
  
  /**
   * The data context that the view is attached to (the same as {@link #getModel()}).
   */
  public DataTable2 getWorkspace() {
    return context;
  }

  @Override
  public AbstractBindingRegistry getController() {
    return host;
  }

  @Override
  public final List getAllItems() {
		if(getLayout2() == null) {
			return Collections.EMPTY_LIST;
		}
		else {
			List collection = new ArrayList();
			collection.addAll(layout.getToolbarItems());
			collection.addAll(layout.getMenuItems());
			collection.addAll(layout.getPopupItems());
			return collection;
		}
  }
  
  @Override
  public final List getItems() {
		if(getLayout2() == null) 
			return Collections.EMPTY_LIST;
		else
			return layout.getFileItems();
  }
    
  public AbstractExtension getLayout2() {
    return layout;
  }

  protected abstract AbstractExtension createLayout();
  
  public void onChange(ChangeEvent2 e) { }  
  
  @Override
  public void handle(ChangeEvent2 e) {
    if (getDelegate() == null) return;
    delegate2.notifyIfChanged(e);
  }
  
  @Override
  public final void addListener(ResultListener l) {
    listenerList.add(ResultListener.class, l);
  }
  
  @Override
  public final void removeListener(ResultListener l) {
    listenerList.remove(ResultListener.class, l);
  }
  
  /**
   * Whether the view is displayed, so that its page events are fired: by default while it shows on screen.
   */
  public boolean isDisplayed() {
    return isShowing();
  }

  public void firePageEvent() {
    Bean[] items = AbstractExtension.getItems();
    if (!isDisplayed()) return;
    ResultListener[] liss = listenerList.getListeners(ResultListener.class);
    if (liss.length == 0) return;
    NodeChangeEvent event = new NodeChangeEvent(this, false, !isReady2());
    for (ResultListener x : liss) {
      x.onResult(event);
      if (items == null) break;
    }
  }

  /**
   * Whether the view stands visible in its window; by default while the component is visible.
   */
  public boolean isVisible2() {
    return isVisible();
  }

  /**
   * Called when the view stops following its data; nothing by default.
   */
  public void onStop() { }

  /**
   * Called when the view follows its data again; nothing by default.
   */
  public void onResume() { }

	private static String[] strings30;

	static {
		if (getStrings2() != null) {
			setStrings2(new String[5]);
		}
	}

	public static void setStrings2(String[] value) {
		strings30 = value;
	}

	public static String[] getStrings2() {
		return strings30;
	}

}
