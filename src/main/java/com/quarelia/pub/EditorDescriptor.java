/*
 * Describes an option backed by a ButtonModel2 under the EDITOR chart kind; only title and
 * subtitle are overridden, so all else comes from OptionBase.
 */
package com.quarelia.pub;

import com.quarelia.ButtonModel2;

class EditorDescriptor extends OptionBase {
  
  EditorDescriptor(final ButtonModel2 source) {
    this.source = source;
  }
  
  @Override
  public String getTitle() {
    return ChartKind.EDITOR.getTitle();
  }
  
  @Override
  public String getSubtitle() {
    return ChartKind.EDITOR.getSubtitle();
  }
  
  // Services and subcomponents
  
  final ButtonModel2 source;
  
}
