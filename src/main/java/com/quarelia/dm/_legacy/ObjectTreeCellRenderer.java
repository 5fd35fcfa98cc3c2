package com.quarelia.dm._legacy;

import com.quarelia.ArrowIcon;
import com.quarelia.ComponentUtil;
import com.quarelia.ElementType2;
import com.quarelia.FontManager;
import com.quarelia.Selectable3;
import com.quarelia.StyledButton;
import com.quarelia.UiEventHelper;
import com.quarelia.bean.Bean;
import com.quarelia.util.HsbColor;
import com.quarelia.util.Palette;
import com.quarelia.util.TooltipHelper;
import com.quarelia.util.ValueUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class ObjectTreeCellRenderer extends JPanel implements TreeCellRenderer, Selectable3 {

  private StyledButton label;

  ObjectTreeCellRenderer() {
    super();
    label = new TreeLabel(this);
    label.setMarginAll(2);
    this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.setBackground(Color.WHITE);
    this.add(label);
  }

  private JTree tree = null;
  private Integer row = null;
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    this.tree = tree;
    this.row = row;
    String tooltip = null;

    if (((DefaultMutableTreeNode) value).getUserObject() instanceof BlockBase) {

      BlockBase block = (BlockBase) ((DefaultMutableTreeNode) value).getUserObject();

      if (block instanceof OperationBlock) {
        OperationBlock block2 = (OperationBlock) block;
        if (block2.getOperation() == null) {
          throw new RuntimeException(STRINGS[1] + block2.operationDefinitionNameInternal);
        }
      }

      this.setBorder(BorderFactory.createEmptyBorder(0, 0, 2, 0));
      this.label.setIcon(block.getConfiguration());
      this.label.setText(block.getDisplayName());
      this.label.setForeground(Color.BLACK);
      this.label.setFont(FontManager.getScaledFont(1.0f));
      if (ValueUtils.equalObjects(((DefaultMutableTreeNode) value), ((ObjectTree) tree).getHoveredNode())) {
        this.label.setRolloverState(true, true);
      }
      else {
        this.label.setRolloverState(false, true);
      }

      if (block instanceof SourceBlock) {
        ElementType2 elementType = ((SourceBlock) block).getElementType();

        if (elementType.isRemote()) {
          this.label.setForeground(Palette.HIGHLIGHT_COLOR);
        }
      }

      // set highlight color to enabled operations
      if (block instanceof OperationBlock && ((OperationBlock) block).getOperation().isEnabled())
        this.label.setForeground(Palette.HIGHLIGHT_COLOR);



      if (block.getBlockType() == null) {
        tooltip = this.label.getText();
      }
      else {
        tooltip = TooltipHelper.computeTooltip(this.label.getText(), block.getBlockType());
      }
    }
    else {
      this.label.setRolloverState(false, true);
      this.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
      this.label.setIcon(new ArrowIcon(expanded ? 1.0f : 0.0f, 16));
      this.label.setText(value.toString());
      tooltip = value.toString();
      this.label.setForeground(((DefaultMutableTreeNode) value).getLevel() == 1 ? new HsbColor(0.60833335f, 0.5f, 0.4f).toColor() : new HsbColor(0.60833335f, 0.4f, 0.6f).toColor());
      this.label.setFont(FontManager.deriveStyledFont(Font.BOLD, 1.05f));

      this.label.setSelected(false);
    }
    this.setToolTipText(tooltip);

    UiEventHelper.showMessage(this, this.label.getText());
    if (Bean.getRegistryInstance() == null) {
      ObjectTree.setInitState(ObjectTree.getInitState() + 1);
    }

    return this;
  }

  private static final String[] STRINGS;

  // Decodes the packed string constants
  static {
    String[] strings = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char partLength = '\u000b';
    int offset = -1;
    if (packed.length() > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 114;
            break;
          case 1:
            key = 73;
            break;
          case 2:
            key = 94;
            break;
          case 3:
            key = 121;
            break;
          case 4:
            key = 16;
            break;
          case 5:
            key = 57;
            break;
          default:
            key = 88;
            break;
        }
        chars[index] = (char) (chars[index] ^ (81 ^ key));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      offset += partLength;
      if (offset >= packedLength) {
        break;
      }
      partLength = packed.charAt(offset);
    }
    STRINGS = strings;
  }

  @Override
  public void setToolTipText(String text) {

    String oldTooltip = super.getToolTipText();

    this.putClientProperty(STRINGS[0], text);

    ToolTipManager mngr = ToolTipManager.sharedInstance();
    if (text != null) {
      if (oldTooltip != null) {
        return;
      }
      mngr.registerComponent(this);
    }
    else {
      mngr.unregisterComponent(this);
    }
  }

  @Override
  public String getToolTipText() {

    String oldTooltip = label.getText();
    // Keep the basic tooltip
    // - if we have no tree
    // - if we have no row (which will be the case for the hidden CellEditor instance)
    if (this.tree == null || this.row == null) {
      return super.getToolTipText();
    }

    // Keep the basic tooltip if we have only one root node
    if (tree.getRowCount() <= 1) {
      return super.getToolTipText();
    }

    // Only a tooltip that just repeats the label text may be suppressed
    if (!ValueUtils.equalObjects(oldTooltip, super.getToolTipText())) {
      return super.getToolTipText();
    }

    // figure out the size of the label text, and check if it would fit the available space
    Dimension size = label.getPreferredSize();

    // Show the tooltip only if the label text is too big to fit
    Rectangle bounds = tree.getRowBounds(row);
    boolean bFull;
    if (bounds == null) {
      bFull = true;
    }
    else {
      bounds.width = size.width;
      bFull = !ComponentUtil.visibleRect(tree).contains(bounds);
    }

    return bFull ? super.getToolTipText() : null;
  }

  @Override
  public Point getToolTipLocation(JTree tree, TreePath path) {

    Rectangle bounds = tree.getPathBounds(path);
    if (bounds == null) {
      return null;
    }


    // For the 'full name' tip, we return the point which will align the full label text with the visible label text

    Point pt;
    String oldTooltip = label.getText();
    String newTooltip = super.getToolTipText();
    Font font = label.getFont();
    if (font == null) {
      font = FontManager.getDefaultFont();
    }
    if ((ValueUtils.equalObjects(oldTooltip, newTooltip) && ValueUtils.equalObjects(font, FontManager.createFallbackFont()))) {

      // figure out the size of the label text, to offset the popup
      Rectangle bounds2 = label.computeTextBounds(bounds.getSize());
      if (bounds2 == null) {
        return null;
      }

      pt = new Point(bounds.x + bounds2.x - 3, bounds.y + bounds2.y - 1);
    }
    else {

      // For the normal tip, the computation is simply relative to the tree node:
      // we return a point below the node

      final int X = 25, Y = 10;
      pt = new Point(bounds.x + X, bounds.y + bounds.height + Y);
    }

    return pt;
  }


}
