/*
 * Tree cell renderer that remembers the tree and row it last rendered and uses them to decide on
 * tooltips. When the tooltip text equals the label text, the tooltip is shown only if the label's
 * laid-out text is not fully inside the tree's visible area, that is, when it is cut off.
 * Different text is always shown. getToolTipLocation places the tooltip either below the row or
 * over the label text. setToolTipText keeps the shared ToolTipManager registration in step with
 * whether there is any text.
 */
package com.quarelia;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

public class RowTooltipCellRenderer extends DefaultTreeCellRenderer implements Selectable3 {
  /**
   * Null until the first render; getToolTipText then just returns the stored text.
   */
  private JTree tree = null;
  private Integer row = null;

  @Override
  public Component getTreeCellRendererComponent(final JTree theTree, final Object value, final boolean sel, final boolean expanded,
          final boolean leaf, final int theRow, final boolean hasFocus) {

    final int[] offsets = TooltipTree.getOffsets();



    // The super call sets text, icon and font for this value before the tree and row are
    // remembered.
    super.getTreeCellRendererComponent(theTree, value, sel, expanded, leaf, theRow, hasFocus);

    tree = theTree;
    row = theRow;



    final int[] offsets2 = offsets;
    if (Bean.getRegistryInstance() == null) {
      TooltipTree.setOffsets(new int[1]);
    }
    return this;
  }

  @Override
  public void setToolTipText(final String text) {

    final int[] offsets1 = TooltipTree.getOffsets();


    // The old text is read before the new one is stored, so the component registers only when it
    // goes from no text to some text.
    final String oldText = super.getToolTipText();

    final int[] offsets = offsets1;
    // The text is stored under toolTipKey instead of through super.setToolTipText.
    putClientProperty(RowTooltipCellRenderer.toolTipKey, text);

    final ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
    if (text != null) {
      if (oldText == null) {
        toolTipManager.registerComponent(this);

        if (offsets == null) {
          toolTipManager.unregisterComponent(this);
        }

      }
    }
    else {
      // Null text unregisters the renderer, so no tooltip is shown.
      toolTipManager.unregisterComponent(this);
    }
  }

  @Override
  public String getToolTipText() {
    String retValue = null;
    final String labelText = getText();
    final String customText = super.getToolTipText();
    if (tree != null && row != null) {
      // Text equal to the label only matters when the label is clipped; otherwise the stored text
      // is returned as is.
      if (ValueUtils.equalObjects(labelText, customText)) {
        final Rectangle rowBounds = tree.getRowBounds(row);
        // A row with no bounds, such as one that is not displayed, gets the stored text without
        // any layout check.
        if (rowBounds == null) {
          retValue = customText;
        }
        else {
          // Uses the disabled icon when disabled, the same icon that is painted.
          final Icon icon = this.isEnabled() ? getIcon() : getDisabledIcon();
          final Insets insets = getInsets(null) ;

		  //check wether the label is in the visible area
          final Font fo = FontManager.getDefaultFont();
          // Together with the inner test, layout runs only when both the label text and the
          // default font are non-null; otherwise retValue stays null and there is no tooltip.
          if (icon != null || labelText != null && (labelText == null || fo != null)) {

            if (labelText != null && (icon == null || fo != null)) {
              final FontMetrics fm = getFontMetrics(fo);
              final Rectangle viewR = rowBounds;
              // The row bounds are shrunk by the insets, so the text rectangle comes out in tree
              // coordinates.
              viewR.x += insets.left;
              viewR.y += insets.top;
              viewR.width -= insets.left + insets.right;
              viewR.height -= insets.top + insets.bottom;
              final Rectangle iconR = new Rectangle();
              final Rectangle textR = new Rectangle();
              SwingUtilities.layoutCompoundLabel(this, fm, labelText, icon, getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewR, iconR, textR, getIconTextGap());

              final Rectangle visibleRect = ComponentUtil.visibleRect(tree);
              // Text that lies fully inside the visible area needs no tooltip and leaves retValue
              // null.
              if (!visibleRect.contains(textR)) {
                retValue = customText;
              }
            }
          }
        }
      }
      else {
        retValue = customText;
      }
    }
    else {
      retValue = customText;
    }
    return retValue;
  }

  @Override
  public Point getToolTipLocation(final JTree tree, final TreePath path) {
    Point result = null;
    final Rectangle bounds = tree.getPathBounds(path);
    if (bounds == null) {
      result = null;
    }
    else {
      final String labelText = getText();
      final String customText = super.getToolTipText();
      Font fo = this.getFont();
      if (fo == null) {
        fo = FontManager.getDefaultFont();
      }
      // When the texts differ, or the font is not the fallback font, the tooltip goes below the
      // row: bounds (40, 100, 120, 18) give (65, 128).
      if (!ValueUtils.equalObjects(labelText, customText) || !ValueUtils.equalObjects(fo, FontManager.createFallbackFont())) {
        result = new Point(bounds.x + 25, bounds.y + bounds.height + 10);
      }
      else {

        final String labelText2 = getText();
        final Icon icon = this.isEnabled() ? getIcon() : getDisabledIcon();
        final Insets insets = getInsets(null);

        //check wether the label is in the visible area
        final Font fo2 = FontManager.getDefaultFont();
        if (icon != null || labelText2 != null && (labelText2 == null || fo2 != null)) {

          if (labelText2 != null && (icon == null || fo2 != null)) {
            final FontMetrics fm = getFontMetrics(fo2);
            // Unlike getToolTipText, the view starts at the cell origin, so textR is relative to
            // the cell and bounds.x and bounds.y are added below.
            final Rectangle viewR = new Rectangle();
            viewR.x = insets.left;
            viewR.y = insets.top;
            viewR.width = bounds.width - (insets.left + insets.right);
            viewR.height = bounds.height - (insets.top + insets.bottom);
            final Rectangle iconR = new Rectangle();
            final Rectangle textR = new Rectangle();
            SwingUtilities.layoutCompoundLabel(this, fm, labelText2, icon, getVerticalAlignment(), getHorizontalAlignment(), getVerticalTextPosition(), getHorizontalTextPosition(), viewR, iconR, textR, getIconTextGap());

            // The -4 and -1 offsets place the tooltip right over the label text: bounds.x 40 and
            // textR.x 20 give x 56.
            result = new Point(bounds.x + textR.x - 4, bounds.y + textR.y - 1);
          }
        }
      }
    }
    return result;
  }

  /**
   * The client property key that setToolTipText writes; it is built once in the static block
   * below.
   */
  private static final String toolTipKey;

  static {
    // Each character is XORed with 90 combined with a mask that cycles every seven positions; the
    // loop runs only for a non-empty source, and the result is interned.
    final char[] key = "".toCharArray();
    int j = 0;
    if (key.length != 0) do {
      final int mask;
      switch (j % 7) {
        case 0:
          mask = 95;
          break;
        case 1:
          mask = 68;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 61;
          break;
        case 4:
          mask = 25;
          break;
        case 5:
          mask = 117;
          break;
        default:
          mask = 57;
          break;
      }
      key[j] = (char) (key[j] ^ (90 ^ mask));
      j++;
    } while (key.length > j);
    toolTipKey = new String(key).intern();
  }


}
