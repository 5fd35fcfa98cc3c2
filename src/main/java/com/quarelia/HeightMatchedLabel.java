/*
 * Radio button whose preferred width comes from its own label while its preferred height is copied
 * from a FormPanel. The height is read again on every call, so it follows that panel as it
 * changes.
 */
package com.quarelia;

import java.awt.Dimension;

class HeightMatchedLabel extends FontAwareRadioButton {
  final FormPanel heightSource;
  final ExpressionEditorPanel owner;
  
  HeightMatchedLabel(final ExpressionEditorPanel owner, final String label, final FormPanel heightSource) {
    super(label);
    this.owner = owner;
    this.heightSource = heightSource;
  }
  
  @Override
  public Dimension getPreferredSize() {
    final Dimension size = super.getPreferredSize();
    size.height = this.heightSource.getPreferredSize().height;
    return size;
  }
}
