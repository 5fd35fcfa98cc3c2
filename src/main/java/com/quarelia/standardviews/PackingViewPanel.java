/*
 * A view columns panel that calls pack on its columns dialog each time items are stored. The call
 * comes after the base store, so the dialog is packed after the stored list and its listeners have
 * been updated.
 */
package com.quarelia.standardviews;

import com.quarelia.OptionValue;
import com.quarelia.ViewNamer;

import java.util.ArrayList;

class PackingViewPanel extends ViewColumnsPanel
{
  final ColumnsDialog window;
  
  PackingViewPanel(ColumnsDialog window, OptionValue store,
      ViewContext2 model, ViewNamer columnSource)
  {
    super(store, model, columnSource);
    this.window = window;
  }
  
  @Override
  protected void storeItems(ArrayList<OverlayConfig> items)
  {
    super.storeItems(items);
    window.pack();
  }
}
