/*
 * Row editor drawn with the pivot view's cell renderer, using the value at column model.count for
 * each row, and kept at least as tall as the top panel.
 */
package com.quarelia.standardviews;

import com.quarelia.StyledComponent;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;

class RowEditor extends RowEditorBase
{
  private final StyledComponent renderer=new StyledComponent();
  final PivotView owner;

  RowEditor(final PivotView owner, final JTable table)
  {
    super(table);
    this.owner=owner;
  }

  @Override
  protected JComponent createEditorComponent(final int row)
  {
    renderer.setRepaintOnChange(owner.isSelectionNumeric());
    // Text is empty when the view state has none; otherwise the row's value is formatted at column
    // model.count, the same column index passed to the renderer.
    final String text = !owner.viewState.hasText() ? "" : owner.viewState.formatValue(row, owner.viewState.model.count).toText();
    final JComponent c = owner.cellRenderer.renderCell(renderer, text, owner.viewState.model.count, row, false, false);
    return c;
  }

  @Override
  public Dimension getPreferredSize()
  {
    final Dimension d = super.getPreferredSize();
    // Height is raised to at least the top panel's preferred height; the width stays as the
    // superclass computed it.
    d.height=Math.max(d.height, owner.topPanel.getPreferredSize().height);
    return d;
  }
}
