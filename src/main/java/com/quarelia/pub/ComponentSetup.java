/*
 * Text-area editor that ties a selector to the default view settings. On configure it clears this
 * filter's stored value, registers the selector and then runs the base configuration, in that
 * order.
 */
package com.quarelia.pub;

import com.quarelia.Key2;
import com.quarelia.DataTable2;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.SelectorSet;
import com.quarelia.TextAreaEditor;
import com.quarelia.ValueAccessor;
import com.quarelia.ViewSettings;

import java.awt.Component;

class ComponentSetup extends TextAreaEditor {
  final CacheMenuBuilder owner;
  
  ComponentSetup(CacheMenuBuilder owner, Component parent, Property factory, Key2 filter, PanelSource type, DataTable2 context,
      String padding, String action, String category, String description) {
    // The factory must be an OptionValue, or this cast throws ClassCastException during
    // construction.
    super(parent, (OptionValue) factory, filter, type, context, padding, action, category, description);
    this.owner = owner;
  }
  
  @Override
  public void configure() {
    // Writes null for this filter into the default settings before the selector is registered and
    // before base configuration runs.
    ValueAccessor.writeValue(type, ViewSettings.defaults, filter, null);
    getSelectors().addSelector(new SelectorSet(ViewSettings.defaults, type, filter, this));
    super.configure();
  }
}
