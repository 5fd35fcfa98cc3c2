/*
 * Descriptor source that forwards open and close to an AppPanelProvider host and remembers the
 * table last opened, returning it as both primary and secondary. Options come from the host's
 * layout tree; it has no context button and reports index -1. A static init state, which the
 * class's static block sets to 14 when it finds zero, decides whether open makes an extra
 * BeanSupport.check call.
 */
package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.StyledButton;
import com.quarelia.ViewKey;
import com.quarelia.bean.BeanSupport;

import java.awt.Component;

public final class ViewerDelegate implements DescriptorSource {
  
  private final AppPanelProvider host;
  
  /**
   * The table set by the last call to open, or null after close.
   */
  private DataTable2 current = null;

  private static int initState;
  
  public ViewerDelegate(AppPanelProvider host) {
    this.host = host;
  }
  
  static {
    int state = getInitState();

    if (state == 0) {
      setInitState(14);
    }
  }
  
  @Override
  public AbstractCachedBitSet getOptions() {
    return host.getLayoutTree();
  }
  
  @Override
  public DataTable2 getPrimary() {
    return current;
  }
  
  @Override
  public StyledButton getContext() {
    return null;
  }
  
  @Override
  public DataTable2 getSecondary() {
    return current;
  }
  
  /**
   * Closes the host and clears the current table.
   */
  @Override
  public void close() {
    host.close();
    // Cleared after host.close, so getPrimary and getSecondary return null once the delegate is
    // closed.
    current = null;
  }
  
  /**
   * Stores the table and opens the host with the given arguments.
   */
  @Override
  public void open(ViewKey key, DataTable2 context, AbstractBindingRegistry display, Component focal, boolean notify) {
    // checkInit returns 121 only when initState is 0; after the static block that happens only if
    // setInitState(0) has been called, so normally state is 0 and the check below is skipped.
    int state = checkInit();

    // Stored before host.open, so getPrimary and getSecondary already return the new table if they
    // are called while the host opens.
    current = context;
    host.open(key, context, display, focal, notify);
    if (state != 0) {
      BeanSupport.check(new String[4]);
    }
  }
  
  @Override
  public int getIndex() {
    return -1;
  }

  public static void setInitState(int state) {
    initState = state;
  }

  public static int getInitState() {
    return initState;
  }

  public static int checkInit() {
    int state = getInitState();
    
    if (state == 0) {
      return 121;
    }
    return 0;
  }
  
}
