/*
 * Draws a range slider for one column of a data table, with an optional pair of check boxes and a
 * value label above it. The constructor builds the labels and check boxes and ends by calling
 * bind, which reads the column statistics and passes their bounds to applyRange. rebind does the
 * same but keeps the slider's current bounds. applyRange rebuilds the child components, sets the
 * editing and selecting flags from the style, and pushes the range into the shared
 * DoubleRangeSlider, which paints through paintItem while DateLabelOverlay paints the text.
 * setStatistics and refreshStyle recompute the two HighlightRange styles, which applyStyles turns
 * into label, check box and slider alpha. Selection changes are kept in selectedState and sent to
 * the registered DataEventListener objects.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.event.EventListenerList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.util.Alignment;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThemeColor;
import com.quarelia.util.ThreadLocalFormat;

public abstract class CheckedPanel extends ItemPanel4 implements NodeChangeListener, SelectionListener5, PopupMenuListener, Refreshable3 {
   /**
    * Foreground that updateLabelColor gives the value label while the check box is hidden or
    * cleared.
    */
   static final Color GRAY_TEXT_COLOR;

   /**
    * Filled by the static block; entries 0, 1 and 2 are passed to Messages.getMessage as the check
    * box and drop-down tool tips.
    */
   private static final String[] lookupStrings;

   /**
    * Supplies the appearance, the report context, the filter source and the row table used by
    * setStatistics and the visibility rules.
    */
   protected final ViewContext2 context;

   /**
    * Holds the lower and upper slider bounds. bind, rebind and setStatistics read and update them,
    * and paintItem hands painting to it.
    */
   protected final DoubleRangeSlider sliderModel = new DoubleRangeSlider(this);

   /**
    * Paints the text overlay in paintComponent and lays it out again in refresh and setItemStyle.
    */
   protected final DateLabelOverlay paintHelper = new DateLabelOverlay(this);

   /**
    * Used only to close its editor when a popup menu is cancelled.
    */
   protected final DateLabelOverlay popupHelper = new DateLabelOverlay(this);

   /**
    * Starts dark gray; setItemStyle replaces it with the theme colour only while the check box is
    * visible. applyStyles passes it to HighlightRange.applyStyle.
    */
   Color textColor;

   /**
    * Scaled again by setItemStyle and refresh3; getPreferredSize uses it twice in the width and
    * once in the height.
    */
   protected int padding;

   /** A part of a slider drawn on this panel, painted in the given paint mode (see {@link ComponentBase#paint}). */
   ComponentBase createPart(int paintMode, DoubleRangeSlider slider) {
      ComponentBase part = new ComponentBase(slider, this);
      part.setPaintMode(paintMode);
      return part;
   }

   /** A part of the given size of a slider drawn on this panel. */
   ComponentBase createPart(int paintMode, DoubleRangeSlider slider, int width, int height) {
      ComponentBase part = new ComponentBase(slider, this, width, height);
      part.setPaintMode(paintMode);
      return part;
   }

   /**
    * When true, getPreferredSize adds one line of text height for the slider's label.
    */
   protected boolean showLabel;

   /**
    * False when the bound style contains ReportContext.TYPE_SAVED; applyRange sets it on every
    * bind.
    */
   protected boolean allowEditing;

   /**
    * False when the bound style contains ReportContext.TYPE_CUSTOM.
    */
   protected boolean allowSelecting;

   protected ICheckBox checkBox;

   /**
    * Together with checkBox it decides isCheckBoxSelectedAndEnabled: true only when checkBox is
    * set and this one is not.
    */
   protected ICheckBox dropDownCheckBox;

   /**
    * Row made of valueLabel and unitLabel, so doLayout places both labels by placing this row.
    */
   protected RowPanel2 inputField;

   /**
    * In read-only mode this is true only when the statistics are required and isDisabledByLock is
    * false; otherwise it is true. When false, updateCheckState does nothing and no slider space is
    * reserved.
    */
   protected boolean showControls;

   protected DataTable2 dataSource;

   protected int index;

   /**
    * The bin width of the current statistics' metrics, read again on each applyRange.
    */
   protected ThreadLocalFormat cachedModel;

   /**
    * Statistics of the bound column. A null or nested value puts the panel in read-only mode (see
    * isReadOnly).
    */
   protected AbstractStatistics currentValue;

   /**
    * applyRange resets it to null, and setStatistics sets it again from stats.isRequired().
    */
   protected Boolean currentFlag;

   /**
    * The column minimum from setStatistics, moved up by 0.5 when the values are not integral;
    * originalMinValue keeps the unmoved value.
    */
   protected double minValue;

   /**
    * The column maximum from setStatistics, moved down by 0.5 when the values are not integral;
    * originalMaxValue keeps the unmoved value.
    */
   protected double maxValue;

   protected double originalMinValue;

   protected double originalMaxValue;

   /**
    * The slider's lower bound, copied when setStatistics runs.
    */
   protected double startValue;

   /**
    * The slider's upper bound, copied when setStatistics runs.
    */
   protected double endValue;

   /**
    * While the current flag is set, the lower handle may move between the slider's start and the lowest value, and
    * the upper handle between the highest value and the slider's end, without changing what the range holds
    * (DoubleRangeSlider then only refreshes the flag state).
    */
   protected double lowerRangeMin;

   protected double lowerRangeMax;

   protected double upperRangeMin;

   protected double upperRangeMax;

   /**
    * Set by updateModeFlag. While true, colorFor looks values up in the data source model's
    * statistics instead of currentValue.
    */
   protected boolean useDefaultRange;

   protected StyledComponent valueLabel;

   protected StyledComponent unitLabel;

   /**
    * True while dropDownPanel is a child. clearTexts sets it to the opposite of the drop-down
    * check box.
    */
   protected boolean expanded;

   /**
    * Transparent child that covers the content bounds while the panel is expanded; doLayout sizes
    * it.
    */
   private JPanel dropDownPanel;

   /**
    * Set by onChange to whether a node was passed.
    */
   protected boolean hasListener;

   /**
    * Excluded-row style from setStatistics. Its alpha goes to the drop-down check box and the
    * slider, and its none flag feeds isDisabledByLock.
    */
   protected HighlightRange currentStyle;

   /**
    * Matched-row style from setStatistics. Its alpha goes to the check box and labels, and its
    * none flag feeds isDisabledByRule.
    */
   protected HighlightRange originalStyle;

   boolean appearanceFlag;

   /**
    * Current selection state. setActive4 fires an event only when this changes.
    */
   protected boolean selectedState;

   protected EventListenerList listenerList;

   /**
    * updateCheckState removes this listener while it sets the check box, so that programmatic
    * change does not reach it.
    */
   protected final ItemListener checkBoxListener;

   protected final ItemListener dropDownListener;

   protected final MouseListener mouseListener;

   // Decodes the packed lookup strings.
   static {
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u0015';
      int offset = -1;
      if (packed.length() > 0) while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int pos = 0;
         do {
            int key;
            switch (pos % 7) {
               case 0:
                  key = 19;
                  break;
               case 1:
                  key = 114;
                  break;
               case 2:
                  key = 80;
                  break;
               case 3:
                  key = 127;
                  break;
               case 4:
                  key = 9;
                  break;
               case 5:
                  key = 43;
                  break;
               default:
                  key = 64;
                  break;
            }
            chars[pos] = (char) (chars[pos] ^ (15 ^ key));
            pos++;
         } while (pos < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((offset += chunkLength) >= packedLength) {
            break;
         }
         chunkLength = packed.charAt(offset);
      }
      lookupStrings = decoded;
      GRAY_TEXT_COLOR = new Color(8947848);
   }

   /**
    * The drop-down panel is added or removed through updateExpansion before the repaint.
    */
   protected void setCollapsed(boolean yes) {
      this.expanded = !yes;
      this.updateExpansion();
      this.repaint();
   }

   /**
    * Every field gets its default before bind runs on the last line, because bind and applyRange
    * use the labels, check boxes and listeners built here.
    */
   protected CheckedPanel(ViewContext2 context, DataTable2 dataSource, int index, Key2 key, SortableName style, boolean useDefaultRange) {
      this.textColor = Color.DARK_GRAY;
      this.padding = UiScale.getScaledSecondary();
      this.showControls = true;
      this.allowEditing = true;
      this.allowSelecting = true;
      this.cachedModel = null;
      this.currentValue = null;
      this.valueLabel = null;
      this.unitLabel = null;
      this.expanded = false;
      this.dropDownPanel = new JPanel();
      this.hasListener = false;
      this.currentStyle = HighlightRange.ofTwo();
      this.originalStyle = HighlightRange.ofOne();
      this.appearanceFlag = true;
      this.selectedState = false;
      this.listenerList = new EventListenerList();
      this.checkBoxListener = new ItemStateHandler2(this);
      this.dropDownListener = new CheckBoxStateListener(this);
      this.mouseListener = new HoverMouseListener(this);
      this.context = context;
      this.showLabel = true;
      this.valueLabel = new StyledComponent();
      this.unitLabel = new StyledComponent("");
      this.unitLabel.setForeground(this.textColor);
      this.inputField = BaseTile.buildRow(this.valueLabel, this.unitLabel, new TextCache());
      this.valueLabel.setForeground(this.textColor);
      this.dropDownCheckBox = OptionItem2.createCheckBox(true);
      this.dropDownCheckBox.addItemListener(this.dropDownListener);
      this.checkBox = OptionItem2.createCheckBox(true);
      this.checkBox.setToolTipText(Messages.getMessage(lookupStrings[0]));
      this.checkBox.addItemListener(this.checkBoxListener);
      this.dropDownCheckBox.setIcons(ColorStyle.secondaryStyle, Alignment.CENTER, false, true);
      // Hover handling is attached to both labels, so pointer events over the text row reach
      // mouseListener.
      MouseDispatcher.addMouseListener(this.valueLabel, this.mouseListener);
      MouseDispatcher.addMouseListener(this.unitLabel, this.mouseListener);
      // No layout manager: doLayout sets every child's bounds by hand.
      this.setLayout(null);
      this.setOpaque(false);
      this.bind(dataSource, index, key, style, useDefaultRange);
   }

   /**
    * Starts the slider at the column's full minimum and maximum and passes true as
    * wasFullyReleased, so any earlier slider position is ignored.
    */
   public void bind(DataTable2 dataSource, int column, Key2 filterOrNull, SortableName style, boolean isSelected) {
      AbstractStatistics stats = dataSource.getStatistics(column);
      double lowerBound = stats.getMinimum().doubleValue();
      double upperBound = stats.getMaximum().doubleValue();
      this.applyRange(dataSource, column, stats, filterOrNull, lowerBound, upperBound, true, style, isSelected);
   }

   /** Whether the range filters: the slider no longer covers the whole range of the values. */
   public boolean isFilterActive() {
      return !this.sliderModel.isUnrestricted();
   }

   /**
    * Keeps the slider's current bounds and unrestricted state and refreshes only the statistics.
    * The return value is whatever DoubleRangeSlider.updateRange reports.
    */
   public boolean rebind(DataTable2 dataSource, int column, Key2 filterOrNull, SortableName style, boolean isSelected) {
      AbstractStatistics stats = dataSource.getStatistics(column);
      double lowerBound = this.sliderModel.getLower();
      double upperBound = this.sliderModel.getUpper();
      boolean fullRange = this.sliderModel.isUnrestricted();
      return this.applyRange(dataSource, column, stats, filterOrNull, lowerBound, upperBound, fullRange, style, isSelected);
   }

   /**
    * The order matters. clearTexts removes all children, the read-only branch adds the check boxes
    * and label row back, the visibility and flags are set, and only then is the range passed to
    * the slider. updateExpansion then adds the drop-down panel back when expanded.
    */
   private boolean applyRange(DataTable2 dataSource, int column, AbstractStatistics stats, Key2 filterOrNull, double lowerBound, double upperBound, boolean wasFullyReleased, SortableName style, boolean isSelected) {
      this.dataSource = dataSource;
      this.index = column;
      this.currentValue = stats;
      this.clearTexts();
      // Read-only mode: the check boxes and the label row are added and given their tool tips, and
      // the value label shows the current text.
      if (this.currentValue == null || this.currentValue.isNested()) {
         this.add(this.checkBox);
         this.add(this.dropDownCheckBox);
         this.add(this.inputField);
         this.dropDownPanel.setOpaque(false);
         MouseDispatcher.addMouseListener(this.dropDownPanel, new ClickHandler(this));
         this.valueLabel.setText(ResourceStrings.getCurrentText());
         this.valueLabel.setForeground(this.textColor);
         this.dropDownCheckBox.setToolTipText(Messages.getMessage(lookupStrings[2]));
         this.checkBox.setToolTipText(Messages.getMessage(lookupStrings[1]));
      }

      this.updateVisibility();
      this.cachedModel = this.currentValue.getMetrics().getBinWidth();
      if (style.contains(ReportContext.TYPE_SAVED)) {
         this.allowEditing = false;
      } else {
         this.allowEditing = true;
      }

      if (style.contains(ReportContext.TYPE_CUSTOM)) {
         this.allowSelecting = false;
      } else {
         this.allowSelecting = true;
      }

      // The default-range mode is recomputed only for a selected binding; otherwise
      // useDefaultRange keeps its last value.
      if (isSelected) {
         this.updateModeFlag();
      }

      boolean newlyFullyReleased = this.sliderModel.updateRange(lowerBound, upperBound, wasFullyReleased, isSelected);
      this.currentFlag = null;
      this.updateExpansion();
      this.revalidate();
      this.repaint();
      return newlyFullyReleased;
   }

   /**
    * removeAll also drops dropDownPanel, which updateExpansion adds back later when expanded is
    * true.
    */
   private void clearTexts() {
      this.valueLabel.setText("");
      this.unitLabel.setText("");
      this.removeAll();
      this.expanded = !this.dropDownCheckBox.isSelected();
   }

   /**
    * In read-only mode, the check box shows unless isDisabledByRule holds, the drop-down box needs
    * both showControls and a visible check box, and the label row follows the check box. In other
    * modes all three are hidden and showControls is true.
    */
   private void updateVisibility() {
      if (this.currentValue == null || this.currentValue.isNested()) {
         this.checkBox.setVisible(!this.isDisabledByRule());
         this.showControls = this.currentValue.isRequired() && !this.isDisabledByLock();
         this.dropDownCheckBox.setVisible(this.showControls && this.checkBox.isVisible());
         this.inputField.setVisible(this.checkBox.isVisible());
      } else {
         this.checkBox.setVisible(false);
         this.inputField.setVisible(false);
         this.dropDownCheckBox.setVisible(false);
         this.showControls = true;
      }

   }

   /**
    * The same null-or-nested test that applyRange and updateVisibility use to choose read-only
    * mode.
    */
   boolean isReadOnly() {
      return this.currentValue == null || this.currentValue.isNested();
   }

   /**
    * doLayout calls this first with true, so the thumbs and text are placed before the children
    * get their bounds.
    */
   protected void refresh(boolean domSide) {
      this.sliderModel.layoutThumbs(domSide);
      this.paintHelper.layoutText();
      this.updateLabelColor();
   }

   /**
    * The value label shows the current text only while the check box is visible and selected. In
    * every other case the unit text is cleared, the value label turns gray and the check box
    * becomes fully opaque.
    */
   private void updateLabelColor() {
      if (this.checkBox.isVisible()) {
         if (this.checkBox.isSelected()) {
            this.valueLabel.setText(ResourceStrings.getCurrentText());
         } else {
            this.unitLabel.setText("");
            this.valueLabel.setForeground(GRAY_TEXT_COLOR);
            this.checkBox.setAlpha(1.0F);
         }
      } else {
         this.unitLabel.setText("");
         this.valueLabel.setForeground(GRAY_TEXT_COLOR);
         this.checkBox.setAlpha(1.0F);
      }

   }

   /**
    * The slider visuals are reset each time the panel expands; collapsing only removes the panel.
    */
   private void updateExpansion() {
      if (this.expanded) {
         this.add(this.dropDownPanel);
         this.sliderModel.resetVisuals();
      } else {
         this.remove(this.dropDownPanel);
      }

   }

   protected abstract boolean hasValue();

   /**
    * Called at the end of updateCheckState, after both check boxes have their new states.
    */
   protected abstract void onSelectionChanged();

   protected abstract void refreshContent();

   /**
    * Uses the overridden getFont, so the height follows the scaled theme font.
    */
   public int getTextHeight() {
      FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
      return fontMetrics.getHeight();
   }

   public void refreshLayout() {
      this.sliderModel.refreshState();
   }

   /** Shows the slider again while the current flag holds and what the range holds has not changed. */
   public void refreshFlagState() {
      this.sliderModel.refreshState();
      this.repaint();
   }

   /**
    * Uses the host's midpoint value to decide whether colours come from the model's default
    * statistics (see colorFor).
    */
   public void updateModeFlag() {
      this.useDefaultRange = Constants.isDefaultRange(this.currentValue.getHost().getMidpointValue());
      this.sliderModel.refreshState();
      this.repaint();
   }

   @Override
   public Dimension getPreferredSize() {
      // Example: a 20x18 check box, labels 40 and 10 wide, a row 16 high, showControls set,
      // padding 4, a drop-down box 20 wide and a text height of 14. The width is 70, then max(70,
      // 4*2+20+100) = 128. The height is 18+4+1 = 23, then 23+4+14+3 = 44, giving 128x44.
      int width = 0;
      int height = 0;
      Dimension size;
      if (this.checkBox.isVisible()) {
         width = Math.max(width, this.checkBox.getPreferredSize().width + this.valueLabel.getPreferredSize().width + this.unitLabel.getPreferredSize().width);
         height += Math.max(this.checkBox.getPreferredSize().height, this.inputField.getPreferredSize().height) + 4;
         if (this.showControls) {
            height++;
         }
      }

      if (this.showControls) {
         width = Math.max(width, this.padding * 2 + (this.checkBox.isVisible() || this.dropDownCheckBox.isVisible() ? this.dropDownCheckBox.getPreferredSize().width : 0) + 100);
         height += this.padding + (this.showLabel ? this.getTextHeight() : 0) + 3;
      }

      size = new Dimension(width, height);
      return size;
   }

   /**
    * Same as the preferred size, so a layout cannot shrink the panel below it.
    */
   @Override
   public Dimension getMinimumSize() {
      return this.getPreferredSize();
   }

   @Override
   public void onChange(AbstractVisualNode node) {
      this.hasListener = node != null;
      this.updateModeFlag();
   }

   /**
    * The check box sits at (2,2). The label row is centred vertically on it, and the drop-down box
    * goes 3 pixels below it. Example: a check box 18 high and a row 12 high give top = 9-6 = 3,
    * while a row 24 high gives -3, which is clamped to 0.
    */
   @Override
   public void doLayout() {
      this.refresh(true);
      Dimension size = this.getSize();
      Dimension dropDownSize;
      Dimension labelSize;
      if (this.checkBox.isVisible()) {
         labelSize = this.checkBox.getPreferredSize();
         int width = labelSize.width;
         int height = labelSize.height;
         this.checkBox.setBounds(2, 2, width, height);
         int remainingWidth = size.width - width;
         int checkBoxHeight = this.checkBox.getBounds().height;
         int top = checkBoxHeight / 2 - this.inputField.getPreferredSize().height / 2;
         top = Math.max(top, 0);
         this.inputField.setBounds(2 + labelSize.width, top, remainingWidth - 3, this.inputField.getPreferredSize().height);
         this.inputField.setOpaque(false);
         dropDownSize = this.dropDownCheckBox.getPreferredSize();
         this.dropDownCheckBox.setBounds(2, height + 3, dropDownSize.width, dropDownSize.height);
      }

      // Set even when the drop-down panel is not a child, so it already has bounds when it is
      // added.
      Rectangle contentBounds = this.getContentBounds();
      this.dropDownPanel.setBounds(contentBounds);
   }

   /**
    * Example: interior (0,0,200,80), a drop-down box of 20x16, a check box 18 high and
    * showControls set give x 20, width 180, y 20 and height 80-21 = 59.
    */
   protected Rectangle getContentBounds() {
      Rectangle bounds = DelayedRepaintPanel.getInteriorBounds(this);
      if (this.checkBox.isVisible()) {
         int dropDownWidth = this.dropDownCheckBox.getPreferredSize().width;
         bounds.width -= dropDownWidth;
         bounds.x += dropDownWidth;
         bounds.y += this.checkBox.getPreferredSize().height + 2;
         if (this.showControls) {
            bounds.height -= this.dropDownCheckBox.getPreferredSize().height + 5;
         }
      }

      return bounds;
   }

   /**
    * The slider position arrives as a double and is converted to match the series type: a Date
    * from milliseconds, a Double, or else a Long, truncated so 3.7 looks up 3.
    */
   protected ThemeColor colorFor(double col) {
      AbstractVisualNode source = this.currentValue;
      if (this.useDefaultRange) {
         source = this.dataSource.getModel().getStatistics(this.index);
      }

      if (source instanceof DateRangeSeries) {
         return source.findValue(new Date((long)col));
      } else {
         return source instanceof DescriptiveStatistics ? source.findValue(new Double(col)) : source.findValue(new Long((long)col));
      }
   }

   @Override
   protected void paintItem(Graphics g, ComponentBase drawState) {
      this.sliderModel.paintPart(g, drawState);
   }

   @Override
   public void paintComponent(Graphics g) {
      super.paintComponent(g);
      this.paintHelper.paint((Graphics2D)g);
   }

   public boolean isCheckBoxVisible() {
      return this.checkBox.isVisible();
   }

   /**
    * Outside read-only mode the panel is always editable; in read-only mode only while the check
    * box is selected.
    */
   protected boolean isEditable() {
      if (!this.isReadOnly()) {
         return true;
      } else {
         return this.checkBox.isSelected();
      }
   }

   /**
    * Both this and isUncheckedOnly are false outside read-only mode, whatever the check boxes
    * show.
    */
   protected boolean isCheckedOnly() {
      return this.isReadOnly() && this.checkBox.isSelected() && !this.dropDownCheckBox.isSelected();
   }

   /** Whether the drop-down check box (the second check box of the panel) is set. */
   protected boolean isInsertRowSet() {
      return this.dropDownCheckBox.isSelected();
   }

   protected boolean isUncheckedOnly() {
      return this.isReadOnly() && !this.checkBox.isSelected() && !this.dropDownCheckBox.isSelected();
   }

   @Override
   public void setActive4(boolean b) {
      // Repeating the current state returns early, so listeners only hear real changes.
      if (b == this.selectedState) {
         return;
      }

      this.selectedState = b;
      this.fireSelectionChanged(b);
   }

   /** Sets the selected state, as {@link #setActive4(boolean)} does (DateLabelOverlay clears it when its date editor closes). */
   public void setSelected(boolean selected) {
      this.setActive4(selected);
   }

   @Override
   public boolean isReady5() {
      return this.selectedState;
   }

   @Override
   public void addListener(DataEventListener l) {
      this.listenerList.add(DataEventListener.class, l);
   }

   @Override
   public void removeListener(DataEventListener l) {
      this.listenerList.remove(DataEventListener.class, l);
   }

   public void fireSelectionChanged(boolean newState) {
      String typeName = AbstractAvailableViewType.getTypeName();
      ChangeEvent4 event = new ChangeEvent4(this, newState);
      String checkedName = typeName;
      // EventListenerList stores class and listener pairs, so the loop steps by two from the end
      // and calls the most recently added listener first.
      Object[] listeners = this.listenerList.getListenerList();
      int i = listeners.length - 2;

      while(i >= 0) {
         if (listeners[i] == DataEventListener.class) {
            ((DataEventListener)listeners[i + 1]).handleEvent(event);
         }

         i -= 2;
         if (checkedName == null) {
            break;
         }
      }

   }

   @Override
   public void popupMenuCanceled(PopupMenuEvent event) {
      this.popupHelper.closeEditor();
   }

   @Override
   public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
   }

   @Override
   public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
   }

   @Override
   protected Appearance getItemStyle() {
      return this.context == null ? null : this.context.getAppearance();
   }

   /**
    * The font and colour are applied to the labels only while the check box is visible, but the
    * padding is always scaled again.
    */
   @Override
   public void setItemStyle(Appearance style) {
      PanelTheme theme = style.qdAppearance;
      Font font = theme.resolveContentFont(false).getFont();
      Color textColor = theme.resolveContentFont(false).getColour();
      if (this.isCheckBoxVisible()) {
         boolean flag = true;
         this.valueLabel.setBaseFont(font);
         this.valueLabel.setStyleFlag(flag);
         this.unitLabel.setBaseFont(font);
         this.unitLabel.setStyleFlag(flag);
         this.textColor = textColor;
         this.unitLabel.setForeground(this.textColor);
         this.valueLabel.setForeground(this.textColor);
      }

      this.padding = UiScale.getScaledSecondary();
      boolean newFlag = true;
      if (newFlag != this.appearanceFlag) {
         this.appearanceFlag = newFlag;
         this.paintHelper.layoutText();
      }

   }

   @Override
   public Font getFont() {
      Appearance style = this.getItemStyle();
      if (style != null && style.qdAppearance != null) {
         Font font = style.qdAppearance.resolveContentFont(false).getFont();
         if (font != null) {
            // The theme size is divided by 11 before scaling, so a 22-point theme font gives
            // FontManager.scaleSize(2.0), and the result becomes the new point size.
            font = font.deriveFont(FontManager.scaleSize(font.getSize2D() / 11.0F));
            return font;
         }
      }

      return super.getFont();
   }

   /**
    * The theme content colour when the style and colour exist; otherwise the component's own
    * foreground.
    */
   public Color getForegroundColor() {
      Appearance style = this.getItemStyle();
      if (style != null && style.qdAppearance != null) {
         Color color = style.qdAppearance.resolveContentFont(false).getColour();
         if (color != null) {
            return color;
         }
      }

      return super.getForeground();
   }

   @Override
   public void refresh3() {
      this.padding = UiScale.getScaledSecondary();
   }

   /**
    * The check box is set with its listener detached, so checkBoxListener does not react to this
    * change. The drop-down box and slider visuals then follow, and the label cursors change after
    * onSelectionChanged.
    */
   public void updateCheckState() {
      String typeName = AbstractAvailableViewType.getTypeName();
      if (!this.showControls) {
         return;
      } else {
         this.checkBox.removeItemListener(this.checkBoxListener);
         this.checkBox.setSelected(true);
         this.checkBox.addItemListener(this.checkBoxListener);
         if (this.isCheckBoxSelectedAndEnabled()) {
            this.dropDownCheckBox.setSelected(true);
            this.sliderModel.refreshState();
            if (typeName == null) {
               this.dropDownCheckBox.setSelected(false);
               this.sliderModel.resetVisuals();
            }
         } else {
            this.dropDownCheckBox.setSelected(false);
            this.sliderModel.resetVisuals();
         }

         this.onSelectionChanged();
         this.valueLabel.setCursor(this.isCheckBoxSelectedAndEnabled() ? null : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         this.unitLabel.setCursor(this.isCheckBoxSelectedAndEnabled() ? null : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         this.repaint();
      }
   }

   /**
    * True only when the controls are shown, the check box is selected and the drop-down box is
    * not.
    */
   public boolean isCheckBoxSelectedAndEnabled() {
      if (!this.showControls) {
         return false;
      } else if (!this.checkBox.isSelected()) {
         return false;
      } else {
         return !this.dropDownCheckBox.isSelected();
      }
   }

   /**
    * Drops the fixed part of both styles. applyStyles returns at once if neither style changed.
    */
   public void refreshStyle() {
      HighlightRange current = this.currentStyle.withoutFixed();
      HighlightRange original = this.originalStyle.withoutFixed();
      this.applyStyles(current, original);
      this.repaint();
   }

   public boolean hasSameStyle() {
      return this.originalStyle.isFixedAndBounded() && this.currentStyle.isFixedAndBounded();
   }

   /**
    * Sums the first field of both styles: for example, 30 and 90 give 120.
    */
   public int getExtraWidth() {
      int width = 0;
      width += this.currentStyle.first;
      width += this.originalStyle.first;
      return width;
   }

   private void applyStyles(HighlightRange newCurrentStyle, HighlightRange newOriginalStyle) {
      // When neither style changed, the call returns here, which skips the alpha updates and the
      // revalidation.
      if (this.currentStyle.equals(newCurrentStyle) && this.originalStyle.equals(newOriginalStyle)) {
         return;
      }

      this.currentStyle = newCurrentStyle;
      this.originalStyle = newOriginalStyle;
      float checkBoxAlpha = this.originalStyle.applyStyle(this.valueLabel, this.unitLabel, this.textColor);
      this.checkBox.setAlpha(checkBoxAlpha);
      float alpha = this.currentStyle.applyStyle(null, null, this.textColor);
      this.dropDownCheckBox.setAlpha(alpha);
      this.sliderModel.setAlpha(alpha);
      // Visibility is checked again because isDisabledByRule and isDisabledByLock read the none
      // flags of the new styles.
      this.updateVisibility();
      this.revalidate();
      this.repaint();
   }

   /**
    * Counts the rows in this field's resolved selection (totalCount) and those that are also in
    * this column's row set (matchCount). For example, 120 and 90 give an excluded style of 30 and
    * a matched style of 90. For required statistics, a non-integral range from 2 to 9 becomes
    * minValue 2.5 and maxValue 8.5.
    */
   public void setStatistics(AbstractStatistics stats) {
      String typeName = AbstractAvailableViewType.getTypeName();
      QueryFilter filter = this.context.filterSource.getFilter();
      String checkedName = typeName;
      SelectionTreeNode selection = filter.getSelectionExcludingDevice(FieldKey.createField(this.dataSource.getField(this.index)));
      SelectionTreeNode resolved = this.context.resolve(selection);
      int totalCount = resolved.getBits(this.context.table).cardinality();
      int matchCount = new AndExpression(resolved, new RowSetSelection(this.dataSource, this.index)).evaluate().getBits(this.context.table).cardinality();
      HighlightRange excludedRange = HighlightRange.ofSecond(totalCount - matchCount);
      HighlightRange matchedRange = HighlightRange.ofFirst(matchCount);
      this.applyStyles(excludedRange, matchedRange);
      this.currentFlag = stats.isRequired();
      if (this.currentFlag) {
         double minimum = stats.getMinimum().doubleValue();
         this.minValue = minimum;
         double maximum = stats.getMaximum().doubleValue();
         this.maxValue = maximum;
         this.originalMaxValue = this.maxValue;
         this.originalMinValue = this.minValue;
         this.startValue = this.sliderModel.getLower();
         this.endValue = this.sliderModel.getUpper();
         if (!stats.isIntegral()) {
            this.minValue += 0.5;
            this.maxValue -= 0.5;
         }
         this.lowerRangeMin = this.startValue;
         this.lowerRangeMax = this.minValue;
         this.upperRangeMin = this.maxValue;
         this.upperRangeMax = this.endValue;
      }

      // A slider that is fully set is collapsed to a zero range, with wasFullyReleased true and
      // isSelected false.
      if (this.sliderModel.isFullySet()) {
         this.sliderModel.updateRange(0.0, 0.0, true, false);
      }

      this.repaint();
      if (checkedName == null) {
         Bean.setArguments(new String[5]);
      }
   }

   /**
    * True, which hides the check box, when the report context is not locked at this column.
    * Otherwise it is false while the matched style is not none, and for a none style it follows
    * the show-excluded setting.
    */
   private boolean isDisabledByRule() {
      if (!this.context.reportContext.isLockedAt(this.index)) {
         return true;
      } else if (!this.originalStyle.none) {
         return false;
      } else {
         return !SettingsHelper.isShowExcluded(FieldKey.createField(this.currentValue.getMetrics().getOwner()), this.context.reportContext);
      }
   }

   /**
    * Like isDisabledByRule but based on the excluded style, and with no lock check.
    */
   private boolean isDisabledByLock() {
      if (!this.currentStyle.none) {
         return false;
      } else {
         return !SettingsHelper.isShowExcluded(FieldKey.createField(this.currentValue.getMetrics().getOwner()), this.context.reportContext);
      }
   }

}
