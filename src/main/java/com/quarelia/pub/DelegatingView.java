/*
 * Panel base that hands its open, close, layout-tree, defaults and mode queries to one
 * DescriptorSource per instance, while subclasses supply the model. Painting guards against nested
 * root paints through a shared suppression flag in GraphicsUtil. setCursor also passes the cursor
 * to a showing watermark. getRootView and getRootModel walk from the model through its host to the
 * workspace and its owner's action context.
 */
package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.Container3;
import com.quarelia.DataTable2;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.GraphicsUtil;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ViewKey;
import com.quarelia.bean.Bean;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.LayoutManager;

public abstract class DelegatingView extends DelayedRepaintPanel implements AppPanelProvider {
    
  /**
   * This initializer runs inside the DelegatingView constructor, before subclass fields are set,
   * so an override of createDelegate must not read subclass state.
   */
  private final DescriptorSource delegate = createDelegate();
    
  public DelegatingView() { }
  
  public DelegatingView(LayoutManager layout) { super(layout); }
  
  @Override
  public void paint(Graphics g) {
    int state = ViewerDelegate.getInitState();
    if (GraphicsUtil.isRootPaint(this)) {
      // A root paint that arrives while suppression is already on is dropped, so nested root
      // paints draw nothing.
      if (GraphicsUtil.isSuppressed()) return;
      boolean suppressed = GraphicsUtil.setSuppressed(true);
      try {
        super.paint(g);
      } finally {
        // The earlier flag is restored even if painting throws, so suppression does not stay
        // switched on.
        GraphicsUtil.setSuppressed(suppressed);
      }
      if (state != 0) return;
    }
    super.paint(g);
  }
  
  protected DescriptorSource createDelegate() {
    return new Container3(this);
  }
  
  @Override
  public final DescriptorSource getPanel() {
    return delegate;
  }
  
  @Override
  public final void open(ViewKey ctrl, DataTable2 cxt, AbstractBindingRegistry host, Component ui, boolean allowDirty) {
    delegate.open(ctrl, cxt, host, ui, allowDirty);
  }
  
  @Override
  public final void close() {
    delegate.close();
  }
  
  @Override
  public final AbstractCachedBitSet getLayoutTree() {
    return delegate.getOptions();
  }
  
  @Override
  public DataTable2 getConfig() {
    return getModel();
  }
  
  @Override
  public final DataTable2 getDefaults() {
    return delegate.getPrimary();
  }
  
  @Override
  public int getMode() {
    return delegate.getIndex();
  }
  
  @Override
  public int index() {
    return -1;
  }
  
  @Override
  public void setCursor(final Cursor c) {
    int state = ViewerDelegate.checkInit();
    final ViewWrapperWatermark wm = ViewWrapper.getWatermark(this);
    // The watermark gets the cursor only while it is showing; the panel's own cursor is set either
    // way.
    if (wm != null && wm.isShowing()) wm.setCursor(c);
    super.setCursor(c);
    if (Bean.getRegistryInstance() == null) ViewerDelegate.setInitState(state + 1);
  }
  
  public WorkspacePanel getRootView() {
    // Needs a non-null model whose host returns a workspace; nothing in this chain checks for
    // null.
    return getModel().getHost().getWorkspace();
  }
  
  public ActionContext getRootModel() {
    return getRootView().getOwner().actionContext;
  }
  
	private static String[] strings29;
  
	static {
		if (getStrings() == null) {
			setStrings(new String[1]);
		}
	}

	public static void setStrings(String[] value) {
		strings29 = value;
	}

	public static String[] getStrings() {
		return strings29;
	}

}
