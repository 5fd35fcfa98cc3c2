/*
 * Measures preferred and minimum sizes by simulating row wrapping. Visible components are added
 * left to right, and a new row starts when the next component would push the row past the wrap
 * width. Rows are stacked with vertical gaps between them. Only a SliderField target with a
 * non-null value sets a wrap width; any other container is measured as one row. Actual placement
 * is left to FlowLayout.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * Like FlowLayout, but lines are wrapped at a particular width.
 */
public class SizedFlowLayout extends FlowLayout
{
  public SizedFlowLayout()
  {
    super();
  }

  public SizedFlowLayout(int align)
  {
    super(align);
  }

  public SizedFlowLayout(int align, int hgap, int vgap)
  {
    super(align, hgap, vgap);
  }

  public Dimension preferredLayoutSize(Container target)
  {
    return computeSize(target, true);
  }

  public Dimension minimumLayoutSize(Container target)
  {
    return computeSize(target, false);
  }

  private Dimension computeSize(Container target, boolean forPreferredSize)
  {
    boolean enabled = LayoutFlags.isEnabled();
    // The tree lock keeps the component list and sizes from changing while they are being
    // measured.
    synchronized (target.getTreeLock())
    {
      Insets insets = target.getInsets();
      int maxRowWidth = Integer.MAX_VALUE;
      if ((target instanceof SliderField) && (((SliderField) target).value != null))
      {
        // Example: with a value of 300, left and right insets of 5 each and an hgap of 5, rows
        // wrap beyond 300 - (10 + 10) = 280.
        maxRowWidth = ((SliderField) target).value - (insets.left + insets.right + 2 * getHgap());
      }

      Dimension allSize = new Dimension(0, 0);
      int rowWidth = 0;
      int rowHeight = 0;

      int componentCount = target.getComponentCount();
      for (int i = 0; i < componentCount; i++)
      {
        Component component = target.getComponent(i);
        if (component.isVisible())
        {
          Dimension componentSize = forPreferredSize ? component.getPreferredSize() : component.getMinimumSize();
          if (rowWidth + componentSize.width > maxRowWidth)
          {
            // The current row is closed before the component that does not fit; that component
            // then starts the next row.
            addRow(allSize, rowWidth, rowHeight);
            rowWidth = 0;
            rowHeight = 0;
          }

          // Add to the current row.
          if (rowWidth > 0)
          {
            rowWidth += getHgap();
          }
          rowWidth += componentSize.width;
          rowHeight = Math.max(rowHeight, componentSize.height);
        }
        if (!enabled)
        {
          break;
        }
      }
      // The last row is always added, even when it holds no components.
      addRow(allSize, rowWidth, rowHeight);

      // The horizontal and vertical gaps are added on both outer sides as well as the insets.
      allSize.width += insets.left + insets.right + 2 * getHgap();
      allSize.height += insets.top + insets.bottom + 2 * getVgap();
      return allSize;
    }
  }

  /**
   * Width keeps the widest row. A vertical gap goes in only once some height exists. For example,
   * rows 20 and 30 high with a vgap of 5 give 20 + 5 + 30 = 55.
   */
  private void addRow(Dimension allSize, int rowWidth, int rowHeight)
  {
    allSize.width = Math.max(allSize.width, rowWidth);
    if (allSize.height > 0)
    {
      allSize.height += getVgap();
    }
    allSize.height += rowHeight;
  }
}
