/*
 * An action that passes only when each of its two range editors that is present validates against
 * one shared message label; a null editor counts as passing.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseAction2;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

class ConditionalAction extends BaseAction2 {
  final RangeEditor first;
  final RangeEditor second;
  final JLabel label6;

  ConditionalAction(final BaseAction2 engine, final RangeEditor rangeEditor, final JLabel message, final RangeEditor rangeEditor2) {
    super(engine);
    this.first = rangeEditor;
    this.label6 = message;
    this.second = rangeEditor2;
  }

  @Override
  public boolean perform(final ActionEvent e) {
    // The && short-circuits, so when the first editor fails, the second editor's validate is never
    // called.
    return (this.first == null || this.first.validate(this.label6)) && (this.second == null || this.second.validate(this.label6));
  }
}
