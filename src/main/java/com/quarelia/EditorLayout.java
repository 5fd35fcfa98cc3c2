/*
 * Lays out a JSpinner with the minus button on the left, the editor in the middle and the plus
 * button on the right, taking both buttons from the owning UI. Both buttons get the width of the
 * wider one and the full inner height. The preferred size adds two such widths to the editor's
 * preferred width, and the minimum size is the same value. The add and remove callbacks do nothing
 * because the layout reaches its children through owner and the spinner instead of tracking them.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JSpinner;

class EditorLayout
implements LayoutManager
{
  final ButtonSpinnerUI owner;

  EditorLayout(ButtonSpinnerUI $container)
  {
    owner = $container;
  }

  @Override
  public void removeLayoutComponent(Component c)
  {
  }

  @Override
  public void addLayoutComponent(String name, Component c)
  {
  }

  @Override
  public Dimension preferredLayoutSize(Container parent)
  {
    Dimension ps = ((JSpinner) parent).getEditor().getPreferredSize();
    Dimension buttonDim1 = owner.plusButton.getPreferredSize();
    Dimension buttonDim2 = owner.minusButton.getPreferredSize();
    // Width grows by twice the wider button, and height becomes the tallest of the three. For
    // example, an editor of 50x20 with a plus button of 16x22 and a minus button of 14x18 gives
    // 82x22, and insets of 2 on every side then make 86x26.
    ps.width += 2 * Math.max(buttonDim1.width, buttonDim2.width);
    ps.height = Math.max(ps.height, Math.max(buttonDim1.height, buttonDim2.height));
    int defaultEditorSize = SpinnerField.getDefaultEditorSize();
    Insets insets = ((JSpinner) parent).getInsets();
    ps.width += insets.left + insets.right;
    ps.height += insets.top + insets.bottom;

    int editorSize = defaultEditorSize;
    if (com.quarelia.bean.Bean.getRegistryInstance() == null)
    {
      editorSize++;
      SpinnerField.setEditorSize(editorSize);
    }
    return ps;
  }

  @Override
  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  @Override
  public void layoutContainer(Container parent)
  {
    int defaultEditorSize = SpinnerField.getDefaultEditorSize();
    Dimension fieldSize = parent.getSize();
    Insets insets = ((JSpinner) parent).getInsets();
    int editorSize = defaultEditorSize;
    fieldSize.width -= insets.left + insets.right;
    fieldSize.height -= insets.top + insets.bottom;
    Dimension buttonDim1 = owner.plusButton.getPreferredSize();
    Dimension buttonDim2 = owner.minusButton.getPreferredSize();
    int buttonWidth = Math.max(buttonDim1.width, buttonDim2.width);
    // Example: a 100-wide spinner with insets of 2 and a 16-wide button leaves 96 inside, so minus
    // sits at x=2, plus at x=2+96-16=82, and the editor at x=18 with width 96-32=64.
    owner.minusButton.setBounds(insets.left, insets.top, buttonWidth, fieldSize.height);
    owner.plusButton.setBounds(insets.left + fieldSize.width - buttonWidth, insets.top, buttonWidth, fieldSize.height);
    int fieldTwiceThatButtonWidth = 2 * buttonWidth;
    ((JSpinner) parent).getEditor().setBounds(insets.left + buttonWidth, insets.top, fieldSize.width - fieldTwiceThatButtonWidth, fieldSize.height);

    if (editorSize == 0) com.quarelia.bean.Bean.setArgs(new String[3]);
  }
}
