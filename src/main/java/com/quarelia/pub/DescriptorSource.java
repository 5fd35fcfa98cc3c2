/*
 * Declares what a source of option panels provides. open takes a ViewKey, a data table, a binding
 * registry, a parent AWT component and a double-click flag, and close pairs with it. Getters
 * return the options, an index, the context button and the primary and secondary tables.
 */
package com.quarelia.pub;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.ViewKey;
import com.quarelia.StyledButton;

import java.awt.Component;

public interface DescriptorSource {
  
  public void open(final ViewKey mouseOver, final DataTable2 value, final AbstractBindingRegistry options, final Component parent, boolean wasDoubleClick);
  
  public void close();
  
  public AbstractCachedBitSet getOptions();
  
  public int getIndex();
  
  public StyledButton getContext();
  
  /** The button of the panel, as the view's bar adds it: {@link #getContext()}. */
  public default StyledButton getButton() {
    return getContext();
  }
  
  public DataTable2 getPrimary();
  
  public DataTable2 getSecondary();
  
}
