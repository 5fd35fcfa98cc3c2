/*
 * Keeps every argument that ActionChainBuilder needs. When the lazy menu is first needed, it
 * builds a ChoiceGroupPanel from them, reading the provider's raw value at that moment. It then
 * asks the panel to find an item for each listed component and sets the title as the caption.
 */
package com.quarelia;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

class ModelPopupHandler extends LazyPopupHandler {
  
  final Key2 model;
  final OptionValue builder;
  final DataTable2 settings;
  final PanelSource source;
  final ValueField provider;
  final Object key;
  final List entries;
  final TypeFilter options;
  final int flags;
  final ObjectConsumer format;
  final List components;
  final String title;
  
  ModelPopupHandler(
      JComponent owner,
      Key2 source,
      OptionValue type,
      DataTable2 model,
      PanelSource handler,
      ValueField provider,
      Object key,
      List entries,
      TypeFilter filter, int flags, 
      ObjectConsumer error, List components, String title) {
    super(owner);
    this.model = source;
    this.builder = type;
    this.settings = model;
    this.source = handler;
    this.provider = provider;
    this.key = key;
    this.entries = entries;
    this.options = filter;
    this.flags = flags;
    this.format = error;
    this.components = components;
    this.title = title;
  }

  @Override
  protected WrapperPane createMenu() {
    int[] ids = BaseSelector.getFlags();
    // The raw value is read at build time rather than at construction, so a rebuilt pane reflects
    // later edits to the field.
    ChoiceGroupPanel panel = ActionChainBuilder.create(
        model, builder, settings, source, provider.getRawValue(), key, 
        entries, null, options, flags, format);
    // A null list skips the lookups. Elements are taken as JComponent through an unchecked
    // iterator, so an element of another type throws ClassCastException.
    if (null != components) {
      for (Iterator<JComponent> i = components.iterator(); i.hasNext(); ) {
        panel.findItem(i.next());
        if (ids == null) { break; }
      }
    }
    panel.setCaption(title);
    return panel;
  }
}
