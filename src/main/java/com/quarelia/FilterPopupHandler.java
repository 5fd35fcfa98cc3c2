/*
 * Builds a filter popup through FilterHost from the Key2, DataTable2 and TypeFilter stored at
 * construction; the inherited lazy logic decides when createMenu runs.
 */
package com.quarelia;

import javax.swing.JComponent;

class FilterPopupHandler extends
    LazyPopupHandler {
  
  final Key2 model;
  final DataTable2 settings;
  final TypeFilter context;

  FilterPopupHandler(JComponent owner,
                     Key2 model, DataTable2 settings, TypeFilter context) {
    super(owner);
    this.model = model;
    this.settings = settings;
    this.context = context;
  }

  @Override
  protected WrapperPane createMenu() {
    return FilterHost.create(model, settings, context);
  }
}
