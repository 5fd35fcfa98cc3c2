/*
 * Lays out a wrapping toolbar on the left and a block of styled buttons on the right, split by a
 * separator line, under a null layout. Only visible buttons are used, and outside
 * InputModeManager's mouse mode only always-shown ones; they form one row outside mouse mode, and
 * in mouse mode a single column where it fits the height, else two rows. mergeSizes takes the
 * button block, separator and insets off the width budget before asking the content toolbar for
 * its size, then adds them back. setAlpha fades the panel's own painting, and applyState shows and
 * labels the mode button.
 */
package com.quarelia.pub;

import com.quarelia.Accessibility;
import com.quarelia.StyledButton;
import com.quarelia.FeatureFlags;
import com.quarelia.InputModeManager;
import com.quarelia.MarathonTaggedContainer;
import com.quarelia.Sizeable;
import com.quarelia.UiScale;
import com.quarelia.WheelMenuItem;
import com.quarelia.WrapToolBar;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ShapeGeometry;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ToolbarPanel extends JPanel implements Sizeable, MarathonTaggedContainer, StateListener {
   /**
    * Opacity for paintComponent, passed to AlphaComposite.getInstance, which throws
    * IllegalArgumentException at paint time unless it lies in 0 to 1; repaint makes the change
    * show.
    */
   public void setAlpha(float alpha) {
      this.alpha = alpha;
      repaint();
   }

   /**
    * Wrapping toolbar that fills the width left of the separator; computeSize passes it the
    * reduced width budget through mergeSizes.
    */
   public final WrapToolBar content;
   /** The toolbar whose wrapping {@link #maxWidth()} switches: the content. */
   public final WrapToolBar control;
   /**
    * Added to the button panel hidden; only applyState with submode true shows it.
    */
   public final StyledButton modeButton;
   public final StyledButton mainButton;
   /**
    * Null, like the other optional buttons and the three wheel items, unless
    * FeatureFlags.isEnabled() held at construction and MinorWindow.getStrings() returned non-null;
    * each use checks for null.
    */
   public final StyledButton secondaryButton;
   public final StyledButton tertiaryButton;
   public final StyledButton quaternaryButton;
   public final WheelMenuItem leftIcon;
   public final WheelMenuItem centerIcon;
   public final WheelMenuItem rightIcon;
   /**
    * Null-layout holder of the buttons, positioned by measure(); refresh and measure cast every
    * child to StyledButton, so nothing else may be added to it.
    */
   private final JPanel buttonPanel;
   public final JSeparator separator;
   private static final int ZERO = 0;
   protected float alpha;
   /**
    * Width and height budget that getPreferredSize hands to mergeSizes; starts at
    * Integer.MAX_VALUE in both dimensions.
    */
   private Dimension sizeOverride;
   /**
    * Filled by the static block below; indexes 0 to 16 are read as message keys and icon names.
    */
   private static final String[] strings;

   // Unpacks the length-prefixed, masked string table.
   static {
      String[] decoded = new String[17];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first chunk, 13 as a char code; later chunk lengths are read from the packed
      // text itself.
      int chunkLength = '\r';
      int key = 64;
      boolean secondPart = false;
      int offset = -1;
      if (!packed.isEmpty()) while (true) {
         // Steps over the length character that ended the previous chunk; for the first chunk it
         // moves from -1 to 0.
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 20;
                  break;
               case 1:
                  mask = 9;
                  break;
               case 2:
                  mask = 56;
                  break;
               case 3:
                  mask = 117;
                  break;
               case 4:
                  mask = 47;
                  break;
               case 5:
                  mask = 62;
                  break;
               default:
                  mask = 74;
                  break;
            }
            // The mask position restarts at 0 for every chunk, and key differs between the two
            // packed parts.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += chunkLength;
         // More text remains, so the character here gives the next chunk's length.
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }
         if (secondPart) {
            break;
         }
         // Switches to the second packed part, with its own first chunk length, 29, and key.
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u001d';
         key = 118;
         offset = -1;
         secondPart = true;
      }
      strings = decoded;
   }

   /** The modes of the table that the toolbar's mode buttons act on (DefaultAction, ToolbarActionListener2); none until set. */
   public TableModes view;

   /**
    * Applies the mode to the table of the modes: the values of the mode are opened on the table (bound first to the
    * given preferences, where some are given), and the table is in that mode from then on.
    */
   public static void apply(TableModes view, com.quarelia.ToolbarCommand mode, com.quarelia.PreferencesMap source) {
      // A null mode leaves the view untouched; otherwise view must be non-null. The mode is made
      // current before its value list is fetched, and any preferences are bound before open.
      if (mode == null) {
         return;
      }
      view.getController().setCurrent(mode);
      final com.quarelia.Session2 values = mode.getValueList(view.getDataTable());
      if (source != null) {
         values.bind(source);
      }
      values.open();
   }

   public ToolbarPanel(String mainText, String secondaryText, String tertiaryText, String quaternaryText) {
      // Null layout: doLayout sets every child's bounds itself.
      super((LayoutManager) null);
      this.buttonPanel = new JPanel((LayoutManager) null);
      this.separator = new SeparatorLine(this, 1);
      String[] guard = MinorWindow.getStrings();
      this.alpha = 1.0F;
      this.sizeOverride = new Dimension(2147483647, 2147483647);
      this.content = new TranslucentPanel(this);
      this.control = this.content;
      Accessibility.showMessage(this, strings[13]);
      this.mainButton = this.createButton(mainText, strings[11]);
      this.modeButton = this.createButton(Messages.get(strings[4]), strings[12]);
      StyledButton secondary = null;
      StyledButton tertiary = null;
      StyledButton quaternary = null;
      WheelMenuItem left = null;
      WheelMenuItem center = null;
      WheelMenuItem right = null;
      if (FeatureFlags.isEnabled()) {
         secondary = this.createButton(secondaryText, strings[9]);
         secondary.setRolloverState(false, false);
         tertiary = this.createButton(tertiaryText, strings[1]);
         tertiary.setRolloverState(false, false);
         quaternary = this.createButton(quaternaryText, strings[16]);
         quaternary.setRolloverState(false, false);
         left = new WheelMenuItem(Messages.get(strings[14]), IconLoader.load(strings[15]));
         center = new WheelMenuItem(Messages.get(strings[0]), IconLoader.load(strings[8]));
         right = new WheelMenuItem(Messages.get(strings[2]), IconLoader.load(strings[10]));
         if (guard == null) {
            secondary = null;
            left = null;
            tertiary = null;
            center = null;
            quaternary = null;
            right = null;
         }
      }
      this.secondaryButton = secondary;
      this.leftIcon = left;
      this.tertiaryButton = tertiary;
      this.centerIcon = center;
      this.quaternaryButton = quaternary;
      this.rightIcon = right;

      this.mainButton.setFocusable(false);
      if (this.secondaryButton != null) {
         this.secondaryButton.setFocusable(false);
      }

      if (this.leftIcon != null) {
         this.leftIcon.setFocusable(false);
      }

      if (this.tertiaryButton != null) {
         this.tertiaryButton.setFocusable(false);
      }

      if (this.centerIcon != null) {
         this.centerIcon.setFocusable(false);
      }

      if (this.quaternaryButton != null) {
         this.quaternaryButton.setFocusable(false);
      }

      if (this.rightIcon != null) {
         this.rightIcon.setFocusable(false);
      }

      this.separator.setForeground(ColorUtil.scaleAlpha(Color.BLACK, 0.1F));
      this.separator.setBackground(ColorUtil.scaleAlpha(Color.WHITE, 0.4F));
      this.buttonPanel.setOpaque(false);
      // Add order is layout order: measure places the first included button at the right edge or
      // top, so mainButton comes first.
      this.buttonPanel.add(this.mainButton);
      if (this.modeButton != null) {
         this.buttonPanel.add(this.modeButton);
         this.modeButton.setVisible(false);
      }

      if (this.secondaryButton != null) {
         this.buttonPanel.add(this.secondaryButton);
      }

      if (this.tertiaryButton != null) {
         this.buttonPanel.add(this.tertiaryButton);
      }

      if (this.quaternaryButton != null) {
         this.buttonPanel.add(this.quaternaryButton);
      }

      this.add(this.content);
      this.add(this.buttonPanel);
      ClickDispatcher.register(this);
   }

   /**
    * Each toolbar button gets zero margins, a hidden aux part, right alignment and the marked
    * flag.
    */
   private StyledButton createButton(String text, String iconName) {
      StyledButton button = new EnabledMenuItem(this, text, iconName);
      button.setMarginAll(0);
      button.setAuxVisible(false);
      button.setAlignmentX(1.0F);
      button.setMarked(true);
      return button;
   }

   @Override
   protected void paintComponent(Graphics graphics) {
      Graphics2D g2 = (Graphics2D)graphics;
      Composite oldComposite = g2.getComposite();
      // SRC_OVER with the panel's alpha scales the opacity of what super.paintComponent draws.
      g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, this.alpha));
      super.paintComponent(g2);
      // Restored so the alpha does not carry into later painting with this Graphics, such as the
      // border and children.
      g2.setComposite(oldComposite);
   }

   /**
    * Computes the size with the button block laid out with all=true (one column in mouse mode) and
    * all=false, and keeps the first unless it is taller: heights 60 and 60 return the first, 120
    * and 80 the second.
    */
   @Override
   public Dimension mergeSizes(Dimension s1, Dimension s2, boolean all) {
      Dimension max = this.computeSize(s1, s2, all, true);
      Dimension min = this.computeSize(s1, s2, all, false);
      if (max.height <= min.height) {
         return max;
      }
      return min;
   }

   private Dimension computeSize(Dimension s1, Dimension s2, boolean all, boolean maximize) {
      String[] guard = MinorWindow.getStrings();
      Dimension dim = this.separator.getPreferredSize();
      int sz = UiScale.getCompactSize();
      Dimension bsize;
      if (this.sizeSingleColumn()) {
         bsize = this.computeLayoutSize(maximize);
         bsize.width -= sz;
         bsize.height -= sz;
         if (guard == null) {
            bsize = new Dimension(0, 0);
         }
      } else {
         bsize = new Dimension(0, 0);
      }

      Insets insets = this.getInsets();
      if (s1 != null) {
         // Copied so subtracting never alters the caller's Dimension, such as sizeOverride.
         s1 = new Dimension(s1);
         // With separator 2, button block 100 wide, sz 4 and no insets, a budget of 1000 leaves
         // 1000 - 2 - 96 - 8 = 894 for the content, and a content width of 894 gives back 1000.
         s1.width -= dim.width + bsize.width + insets.left + insets.right;
         if (this.sizeSingleColumn()) {
            s1.width -= 2 * sz;
         }
      }

      if (s2 != null) {
         s2 = new Dimension(s2);
         s2.width -= dim.width + bsize.width + insets.left + insets.right;
         if (this.sizeSingleColumn()) {
            s2.width -= 2 * sz;
         }
      }

      Dimension csize = this.content.mergeSizes(s1, s2, all);
      Dimension rsize = new Dimension(csize.width + dim.width + bsize.width, Math.max(csize.height, bsize.height));
      rsize.width += insets.left + insets.right;
      rsize.height += insets.top + insets.bottom;
      if (this.sizeSingleColumn()) {
         rsize.width += sz + sz;
      }

      return rsize;
   }

   public void setSizeOverride(Dimension sizeOverride) {
      this.sizeOverride = sizeOverride;
   }

   @Override
   public Dimension getPreferredSize() {
      return this.mergeSizes(this.sizeOverride, (Dimension)null, false);
   }

   @Override
   public void doLayout() {
      String[] guard = MinorWindow.getStrings();
      Rectangle r = new Rectangle(this.getSize());
      ShapeGeometry.shrinkByInsets(r, this.getInsets());
      int availableWidth = r.width;
      int sz = UiScale.getCompactSize();
      if (this.sizeSingleColumn()) {
         int buttonsRight = availableWidth - sz;
         Dimension bsize = this.computeLayoutSize(true);
         // Falls back to the compact layout when the full one would exceed the height by more than
         // sz.
         if (bsize.height > r.height + sz) {
            bsize = this.computeLayoutSize(false);
         }

         bsize.width -= sz;
         bsize.height -= sz;
         // Example with r at x 0, width 500, sz 4 and a block 100 wide: buttonsRight is 496,
         // bsize.width 96, so the panel starts at 496 - 96 - 1 = 399, is 100 wide and ends at 499,
         // one pixel short of the edge.
         this.buttonPanel.setBounds(r.x + buttonsRight - bsize.width - 1, r.y - 1, bsize.width + sz, r.height + sz);
         // In that example the separator ends at 396, three pixels left of the button panel, and
         // the content gets the width left of the separator.
         int separatorRight = buttonsRight - (bsize.width + UiScale.getCompactSize());
         Dimension dim = this.separator.getPreferredSize();
         this.separator.setBounds(r.x + separatorRight - dim.width, r.y, dim.width, r.height);
         availableWidth = separatorRight - dim.width;
         // Runs after the panel's bounds are set, since measure reads its width and height.
         this.measure();
         if (guard == null) {
            this.separator.setBounds(0, 0, 0, 0);
            this.buttonPanel.setBounds(0, 0, 0, 0);
         }
      } else {
         // No included buttons: the separator and button panel collapse and the content takes the
         // full inner width.
         this.separator.setBounds(0, 0, 0, 0);
         this.buttonPanel.setBounds(0, 0, 0, 0);
      }

      this.content.setBounds(r.x, r.y, availableWidth, r.height);
   }

   /**
    * Lays the panel out again after its toolbar wrapped or laid out its buttons.
    */
   void updateLayout() {
      this.revalidate();
      this.repaint();
   }

   /**
    * True whenever refresh includes at least one button, in any input mode.
    */
   private boolean sizeSingleColumn() {
      return !this.refresh().isEmpty();
   }

   // Visible buttons that take part in the button layout.
   private List<StyledButton> refresh() {
      String[] guard = MinorWindow.getStrings();
      List<StyledButton> includedButtons = new ArrayList<>();
      boolean mouseMode = InputModeManager.isMouseMode();
      int i = 0;

      while (i < this.buttonPanel.getComponentCount()) {
         StyledButton b = (StyledButton)this.buttonPanel.getComponent(i);
         if (b.isVisible()) {
            // In mouse mode every visible button is included; otherwise only those marked always
            // shown.
            if (mouseMode) {
               includedButtons.add(b);
            }

            if (!mouseMode || guard == null) {
               if (b.isAlwaysShown()) {
                  includedButtons.add(b);
               }
            }
         }

         ++i;
         if (guard == null) {
            break;
         }
      }

      return includedButtons;
   }

   /**
    * Shape of the button block: one row outside mouse mode, otherwise one column when all is true,
    * else two rows.
    */
   private Dimension computeLayoutSize(boolean all) {
      String[] guard = MinorWindow.getStrings();
      List<StyledButton> includedButtons = this.refresh();
      if (includedButtons.isEmpty()) {
         return new Dimension(0, 0);
      }

      if (this.sizeSingleRow()) {
         Dimension bsize = new Dimension();
         for (StyledButton b : includedButtons) {
            Dimension sz = b.getPreferredSize();
            bsize.width += sz.width;
            bsize.height = Math.max(bsize.height, sz.height);
            if (guard == null) {
               break;
            }
         }
         return bsize;
      }

      if (all) {
         Dimension bsize = new Dimension();
         for (StyledButton b : includedButtons) {
            Dimension sz = b.getPreferredSize();
            bsize.width = Math.max(bsize.width, sz.width);
            bsize.height += sz.height;
            if (guard == null) {
               break;
            }
         }
         return bsize;
      }

      // The first row takes the larger half: 5 buttons split 3 and 2, 4 split 2 and 2; width is
      // the wider row, height the two rows' heights added.
      int splitIndex = (int)Math.ceil((double)includedButtons.size() / 2.0D);
      Dimension size1 = new Dimension();
      Dimension size2 = new Dimension();

      for (int i = 0; i < includedButtons.size(); ++i) {
         StyledButton b = includedButtons.get(i);
         Dimension sz = b.getPreferredSize();
         Dimension update = i < splitIndex ? size1 : size2;
         update.width += sz.width;
         update.height = Math.max(update.height, sz.height);
         if (guard == null) {
            break;
         }
      }

      return new Dimension(Math.max(size1.width, size2.width), size1.height + size2.height);
   }

   private void measure() {
      String[] guard = MinorWindow.getStrings();
      List<StyledButton> includedButtons = this.refresh();

      for (int i = 0; i < this.buttonPanel.getComponentCount(); ++i) {
         StyledButton b = (StyledButton)this.buttonPanel.getComponent(i);
         // All buttons are zeroed first so those refresh now leaves out, hidden or not always
         // shown, keep no stale bounds.
         b.setBounds(0, 0, 0, 0);
         if (guard == null) {
            break;
         }
      }

      if (this.sizeSingleRow()) {
         // Single row packed from the right edge leftwards in inclusion order.
         int x = this.buttonPanel.getWidth();
         int y = 0;
         for (StyledButton b : includedButtons) {
            Dimension size = b.getPreferredSize();
            x -= size.width;
            b.setBounds(x, y, size.width, size.height);
            if (guard == null) {
               break;
            }
         }
         return;
      }

      // One column, right-aligned and stacked from the top, when the panel is tall enough for
      // every button.
      if (this.buttonPanel.getHeight() >= this.computeLayoutSize(true).height) {
         this.buttonPanel.getWidth();
         int y = 0;
         for (StyledButton b : includedButtons) {
            Dimension size = b.getPreferredSize();
            b.setBounds(this.buttonPanel.getWidth() - size.width, y, size.width, size.height);
            y += size.height;
            if (guard == null) {
               break;
            }
         }

         if (guard != null) {
            return;
         }
      }

      // Two rows, the first holding the larger half.
      int splitIndex = (int)Math.ceil((double)includedButtons.size() / 2.0D);
      int x = 0;
      int y = 0;
      int rowh = 0;

      for (int i = 0; i < includedButtons.size(); ++i) {
         StyledButton b = includedButtons.get(i);
         Dimension prefSize = b.getPreferredSize();
         // Right-aligned: x is the width already used in the current row.
         b.setBounds(this.buttonPanel.getWidth() - x - prefSize.width, y, prefSize.width, prefSize.height);
         x += prefSize.width;
         rowh = Math.max(rowh, prefSize.height);
         // After the last button of the first row, move down by that row's height and restart at
         // the right edge; with 5 buttons this happens at i = 2.
         if (i == splitIndex - 1) {
            y += rowh;
            rowh = 0;
            x = 0;
         }

         if (guard == null) {
            break;
         }
      }
   }

   /**
    * Outside mouse mode the buttons always form one row, whatever all says.
    */
   public boolean sizeSingleRow() {
      return !InputModeManager.isMouseMode();
   }

   /**
    * Toggles the content's wrapping; it does not lay this panel out again itself.
    */
   protected void maxWidth() {
      this.content.setWrapping(!this.content.isWrapping());
   }

   /**
    * Lays out at once, unlike updateLayout, which revalidates and waits for the next layout pass.
    */
   protected void relayout() {
      this.doLayout();
   }

   @Override
   public void applyState(boolean pinned, boolean submode) {
      String[] guard = MinorWindow.getStrings();
      if (this.modeButton == null) {
         return;
      }

      // Shown only in submode; out of it nothing else changes.
      this.modeButton.setVisible(submode);
      if (!submode) {
         return;
      }

      this.modeButton.setSelected(pinned);
      // A pinned button is labelled from strings[5] and returns here while
      // MinorWindow.getStrings() is non-null; all other cases fall through to the strings[3]
      // label, and both paths end on icon strings[12].
      if (pinned) {
         this.modeButton.setText(Messages.get(strings[5]));
         this.modeButton.setIconName(strings[7]);
         if (guard != null) {
            this.modeButton.setIconName(strings[12]);
            return;
         }
      }

      this.modeButton.setText(Messages.get(strings[3]));
      this.modeButton.setIconName(strings[6]);
      this.modeButton.setIconName(strings[12]);
   }

   @Override
   public void applyAllStates(boolean s1, boolean s2, boolean s3, boolean s4, boolean s5) {
   }

   /**
    * Always null: the panel supplies no accent colour.
    */
   public Color getAccentColor() {
      return null;
   }

   /**
    * The one colour that stands for the background that the panel paints, or null where it paints none: its own
    * background while it is opaque; a panel that paints a window's appearance answers for that.
    */
   public Color fitToSpace() {
      return this.isOpaque() ? this.getBackground() : null;
   }
}
