/*
 * Renders each list row of a grouped table as a styled component, choosing font weight, foreground
 * and background from the row's value and its hover and selection state.
 * getListCellRendererComponent stores the row index and the group node found for it in fields.
 * paintContents and getHeaderBounds read those fields later, so they reflect the most recent
 * render call. paintContents draws the group's triangle marker and tree connector lines at x
 * positions derived from the group level through indentOf and xOf. getAlpha turns how this row and
 * the next one belong to groups into the style size, scaled by the table's animation phase.
 */
package com.quarelia.standardviews;

import com.quarelia.StyleSettings;
import com.quarelia.IndexedCell;
import com.quarelia.KindRegistry;
import com.quarelia.StyledComponent;
import com.quarelia.TextLabel2;
import com.quarelia.ColorStyle;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

public class GroupRowRenderer extends StyledComponent implements ListCellRenderer {

  private final ActionTarget table;

  private int row;

  private IndexedCell rowItem;

  FilterNode group;

  /**
   * Row set through updateSelectedRow, where -1 means none; a matching index gets a light accent
   * background after every other background choice.
   */
  private int selectedRow = -1;

  public boolean updateSelectedRow (int row) {
    if (this.selectedRow == row) return false;
    this.selectedRow = row;
    return true;
  }



  /**
   * Takes its base font from the table header and installs fresh StyleSettings on the style before
   * any row is rendered.
   */
  GroupRowRenderer(final ActionTarget table) {
    this.table = table;
    setFont(table.getTableHeader().getFont());
    setOpaque(true);
    getStyle().setRenderer(new StyleSettings());
  }

  /**
   * Records whether the last render chose a non-null background.
   */
  boolean backgroundSet = false;

  /**
   * Pixels of indentation per group level; indentOf(2) gives 2 + 2 * 8 = 18.
   */
  static final int INDENT = 8;
  Border groupBorder = null;
  private static final Color MARKER_BLEND_COLOR = ColorUtil.midpoint(TriangleMarker.lightYellow, TriangleMarker.borderColor);

  @Override
  public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
    int flags=ActionTarget.computeFlags();
    setRepaintOnChange(table.rowModel.isHeaderRow(index));
    // The font is derived from the current font, so only the weight changes between bold and plain
    // rows.
    setFont(getFont().deriveFont((table.grouping.isBoldRow(index)) ? Font.BOLD : Font.PLAIN));

    // normal is always true here, so fg starts as the text color for the row background and bg
    // starts as null.
    boolean normal = true;

    Color fg = normal ? ColorUtil.textColorFor(table.getRowBackground()) : Palette.DEFAULT_FOREGROUND;
    Color bg = normal ? null : Palette.DEFAULT_BACKGROUND;
    groupBorder = null;
    this.row = index;
    // IndexedCell values are data rows; collectFlags yields color indices, and the first index
    // colors the background.
    if (value instanceof IndexedCell) {
      group = null;
      rowItem = (IndexedCell) value;
      setText(rowItem.getLabel());
      final int[] colors = rowItem.collectFlags((index == selectedRow), table.getActiveGroups(), false);
      // A hovered data row gets the accent foreground even when it has no color indices.
      if ((this.row >= 0) && table.matcher.matches(table.hover, rowItem.getIndex())) fg = Palette.ACCENT_COLOR;
      if (colors.length > 0) {
        if (table.matcher.matches(table.hover, rowItem.getIndex())) {
          bg = Palette.GROUP_BACKGROUND;
          fg = Palette.ACCENT_COLOR;
          if (flags!=0){
            bg = getRowColor(rowItem, colors[0]);
            fg = ColorUtil.textColorFor(bg.brighter().brighter());
          }
        } else {
          bg = getRowColor(rowItem, colors[0]);
          fg = ColorUtil.textColorFor(bg.brighter().brighter());
        }
        // Walks the indices from the last one down to index 1, building 3-pixel right matte
        // borders; with flags zero and colors {a, b, c}, the border for c comes first, then
        // compound(c, b).
        for (int colorIndex = colors.length - 1; colorIndex >= 1; colorIndex--) {
          final int groupColor = colors[colorIndex];
          final MatteBorder newBorder = BorderFactory.createMatteBorder(0, 0, 0, 3, getRowColor(rowItem, groupColor));
          if (groupBorder == null) {
            groupBorder = newBorder;
            if (flags==0) continue;
            groupBorder = BorderFactory.createCompoundBorder(groupBorder, newBorder);
          } else {
            groupBorder = BorderFactory.createCompoundBorder(groupBorder, newBorder);
          }
          if (flags!=0) break;
        }
      }
    }
    // Values that are not IndexedCell, and every row when flags is nonzero, go through the
    // group-row coloring below.
    if (!(value instanceof IndexedCell) || flags != 0) {
      boolean checkSelection = true;
      if ((table.grouping.isActive())) {
        bg = normal ? null : Color.white;
        group = table.grouping.getTree().findNode(index);
        final int hoverRow = table.hover.getHoverRow();
        if ((hoverRow >= 0) && (group != null) && (hoverRow >= group.rangeStart) && (hoverRow <= group.rangeEnd)) {
          final Color highlight = KindRegistry.factoryOf(4).colorFor(0.4F);
          final int level = group.getLevel();
          final int levels = table.cells.getRowList().size();
          // Tint fraction (levels - level) / (levels * 2): with 4 levels and a node at level 1
          // this is 3 / 8 = 0.375, and deeper nodes get smaller fractions.
          bg = ColorUtil.interpolate(highlight, Color.WHITE, (float) (levels - level) / (levels * 2));
        }
        // While grouping is active, the selection-model check runs only when flags is nonzero.
        checkSelection = flags != 0;
      }

      if (checkSelection && table.hover.getSelectionModel().isSelected(table.hover, index)) {
        bg = KindRegistry.factoryOf(4).colorFor(0.4F);
        fg = ColorUtil.textColorFor(bg.brighter().brighter());
      }

      rowItem = null;
      // String.valueOf renders a null value as the text "null".
      setText(String.valueOf(value));
    }

    // Order matters: list selection overrides the earlier background, and the updateSelectedRow
    // row overrides that in turn.
    if (isSelected) bg = ColorStyle.plainColor;
    setStyleColor(table.getRowBackground());
    if (selectedRow == index) bg = ColorUtil.midpoint(ColorStyle.accentColor,Color.WHITE);

    boolean notFlat = !table.rowModel.isFlat();
    boolean nextLinkRequired = true;
    boolean filterNodeAnchor = false;
    if ((table.grouping.isActive()) && (group != null)) {
      // A group's lead row needs a link only if the group is accepted, the row is not the last
      // one, and the next element is an IndexedCell or has non-empty text.
      if ((group.leadIndex == row) && group.isAccepted()&&(row<table.rowModel.getSize()-1)) {
        final Object nextRow = table.rowModel.getElementAt(row+1);
        nextLinkRequired = (nextRow!=null) &&((nextRow.toString().length()!=0)|| (nextRow instanceof IndexedCell));
        if (flags!=0) nextLinkRequired=false;
      } else {
        nextLinkRequired = false;
      }
      filterNodeAnchor = filterNodeAnchor || (group.anchorIndex == row) && (group.getLevel() == 0);
    }
    // Top-level anchor rows and the final row always receive the alpha-based style size.
    final boolean lastOrAnchorRow = filterNodeAnchor || (this.row == table.rowModel.getSize() - 1);
    if ((notFlat && nextLinkRequired) || lastOrAnchorRow) {
      setStyleSize(getAlpha(table, row,group), 0.9F);
      if (flags!=0) setStyleSize(0, 0.9F) ;
    } else {
      setStyleSize(0, 0.9F) ;
    }

    getStyle().setBordered(true);
    getStyle().setSolidBlend(true);
    backgroundSet = bg != null;
    setOpaque(false);
    setBackground(bg);
    setForeground(fg);
    return this;
  }

  /**
   * The last row gets a fixed 0.4; otherwise visibility = animationPhase / 0.2, so a phase of 0.1
   * gives 0.5, and every result is clamped to 0..1.
   */
  static float getAlpha(final ActionTarget table, final int row,FilterNode tn) {
    int flags = ActionTarget.computeFlags();
    if (row == (table.getRowCount() - 1)) {
      return 0.4F ;
    } else {
      final int currentRowGroupId = table.grouping.getGroupIdAt(row);
      final FilterNode currentNode = table.grouping.getTree().getNodeAt(row);
      FilterNode nextNode = null;
      int nextRowGroupId = -1;
      if (row < (table.getRowCount() - 1)) {
        nextNode = table.grouping.getTree().getNodeAt(row+1);
        nextRowGroupId = table.grouping.getTree().getGroupRowAt(row+1);
      }

      final float visibility = (float) table.getAnimationPhase() / 0.2F;
      // At a boundary between different nodes where both rows are in groups or both are not, a
      // deeper next node uses -0.4 + 0.45 * visibility, which stays at 0 until visibility exceeds
      // about 0.89.
      if ((currentNode != nextNode) && !((nextRowGroupId >= 0) ^ (currentRowGroupId >= 0)) && currentNode != null && nextNode != null && (((nextNode.anchorIndex != row + 1) && !table.grouping.getTree().options.showGroupSummaryRowsAtTop) || ((currentNode.anchorIndex != row) && table.grouping.getTree().options.showGroupSummaryRowsAtTop))) {
        if ( currentNode.getLevel() < nextNode.getLevel() ) {
          if (flags==0) return Math.max(0F, Math.min((-0.4F + (0.05F + 0.4F) * visibility), 1F));
        }
      }

      // Entering or leaving a group, or moving between group rows of different nodes, uses 0.6 *
      // visibility, so 0.5 gives 0.3.
      if (((nextRowGroupId >= 0) ^ (currentRowGroupId >= 0)) || ((nextRowGroupId >= 0) && currentRowGroupId >=0 && (currentNode != nextNode))) {
        if (flags==0) return Math.max(0, Math.min((0.6F  * visibility), 1));
      }

      // tn is the rendered group node; without one the fallback is -0.4 + 0.6 * visibility, so
      // visibility 0.5 clamps -0.1 to 0.
      if (tn!=null && flags==0){
        return Math.max(0F, Math.min((-0.4F + (0.05F + 0.4F) * visibility), 1F));
      }
      return Math.max(0F, Math.min((-0.4F + (0.2F  + 0.4F) * visibility), 1F));
    }
  }

  /**
   * Falls back to Palette.DEFAULT_BACKGROUND when the cell has no color for that index.
   */
  public static Color getRowColor(final IndexedCell rowItem2,final int groupColor) {
    Color colorAt = rowItem2.getColor(groupColor);
    if (colorAt==null)  colorAt = Palette.DEFAULT_BACKGROUND;
    return colorAt;
  }

  @Override
  protected TextLabel2 createStyle() {
    return new GroupRowStyle(this);
  }

  /**
   * Only a group's lead row with header rows shown yields bounds: the marker's rectangle grown by
   * 3 horizontally and 2 vertically, otherwise null.
   */
  public Shape getHeaderBounds() {
    if (!table.grouping.getTree().options.showGroupHeaderRows)
      return null;
    if (group == null) return null;

    if (group.leadIndex != row) return null;

    final Shape groupShape = getGroupShape(null, getHeight());
    if ( groupShape==null )return null;
    final Rectangle bounds = groupShape.getBounds() ;
    bounds.grow(3, 2);
    return bounds;
  }

  private Shape getGroupShape (final Graphics graphics,final int height) {
    return buildHeaderShape(graphics, true, group.isAccepted(), group.getLevel(), height);
  }

  /**
   * A 7-pixel marker at indentOf(level), vertically centered: a height of 20 gives a margin of 6,
   * plus 1 when the group is accepted.
   */
  private Shape buildHeaderShape (final Graphics graphics, final boolean showAtLeft,final boolean flag, final int level,final int height) {
    final int size = 7;
    final int x = indentOf(level);
    final int margin = (height - size) / 2;
    return TriangleMarker.drawArrow(graphics, showAtLeft, flag, true, x, margin + ((flag) ? 1 : 0), size, table);
  }

  @Override
  protected void paintContents(final Graphics g, final int width, final int height) {
    int flags=ActionTarget.computeFlags();
    super.paintContents(g, width, height);
    // Tree lines are drawn only while grouping is active and header rows are shown.
    if (!table.grouping.isActive()) return ;
    if (!table.grouping.getTree().options.showGroupHeaderRows)  return ;
    if (group != null) {
      if (group.leadIndex == row){
          // Draws the group's expand marker
          getGroupShape(g, height);
      }
    }
    g.setColor(ColorUtil.shadeStrong(table.getRowBackground()));
    // For a row without a group node and with empty text, draws a horizontal line from the node's
    // child column to the right edge, then vertical lines for the node and its ancestors.
    if (group == null) {
      // Row outside a group header: draw the tree lines of the node at this row
      final FilterNode node = table.grouping.getTree().getNodeAt(row);
      if (node != null) {
        if ((getText() == null) || (getText().length() == 0)) {
          int x = xOf(node.getLevel()+1);
          int y = height / 2 - 1;

          g.drawLine(x, y, width - 2, y);
          g.drawLine(x, 0, x, height - 1);

          FilterNode n2 = node;
          while (n2 != null) {
            x = xOf(n2.getLevel()+1);
            g.drawLine(x, 0, x, height - 1);
            n2 = n2.parent;
            if (flags!=0) break;
          }
        }
      }
      return;
    } else if ((group.anchorIndex == row) && (group.leadIndex != row)) {
    }

    // On a lead row, levels above 0 get an elbow from the parent column to the marker, and
    // accepted groups get a line from below the marker to the row bottom.
    if (group.leadIndex == row) {
      int x = xOf(group.getLevel());
      int x2 = indentOf(group.getLevel())-2;
      final int y = height / 2 - 1;
      if (group.getLevel() > 0) {
        g.drawLine(x, y, x2, y);
        g.drawLine(x, y, x, 0);
      }
      if (group.isAccepted()) {
        x = xOf(group.getLevel() + 1);
        g.drawLine(x, y +6, x, height - 1);
      }
    }

    // Climbs the ancestors, continuing a vertical line where a node has a next sibling or its
    // anchor lies below, and drawing the child column when the anchor is the next row.
    FilterNode h2 = group;
    while (h2 != null) {

      if ((h2.getNextSibling() != null) || (h2.anchorIndex > row)) {
        final int x = xOf(h2.getLevel());
        g.drawLine(x, 0, x, height - 1);
      }
      if ((h2.leadIndex != row) && (h2.anchorIndex == row + 1)){
        final int x = xOf(h2.getLevel() + 1);
        g.drawLine(x, 0, x, height - 1);
      }
      h2 = h2.parent;
      if (flags!=0 ) break ;
    }
    // An anchor row that is not a lead row gets a horizontal line to the right edge; with summary
    // rows at top its vertical line spans the full height, otherwise only the upper half.
    if ((group.anchorIndex == row) && (group.leadIndex != row) && (group.getLevel()>=0)) {
      int x = xOf(group.getLevel() + 1);
      int y = height / 2 - 1;
      g.drawLine(x, y, width - 2, y);
      if (table.grouping.getTree().options.showGroupSummaryRowsAtTop){
        g.drawLine(x, 0, x, height - 1);
        if (flags==0) return ;
      }
      g.drawLine(x, y, x, 0);
    }
  }

  private static int indentOf (final int level) {
    return 2 + level * INDENT;
  }

  /**
   * xOf(1) = indentOf(1) - 5 = 10 - 5 = 5.
   */
  private static int xOf (final int level) {
    return indentOf(level) -4 - 1;
  }
}
