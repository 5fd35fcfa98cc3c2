package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.ScrollBarUI;
import javax.swing.plaf.basic.BasicArrowButton;

import com.quarelia.bean.Bean;

public class BasicScrollBarUI2 extends ScrollBarUI implements LayoutManager, SwingConstants {
   protected Dimension minimumThumbSize;
   protected Dimension maximumThumbSize;
   protected Color thumbHighlight;
   protected Color thumbShadow;
   protected Color thumbOutline;
   protected Color thumbFill;
   protected Color trackColor;
   protected Color outerTrackColor;
   protected ValueSlider scrollbar;
   protected JButton upperTrackButton;
   protected JButton lowerTrackButton;
   protected JButton increaseButton;
   protected JButton decreaseButton;
   protected boolean ignoreLayout;
   protected RangeMouseHandler trackListener;
   protected SpinnerMouseAdapter arrowButtonListener;
   protected LayoutChangeListener modelListener;
   protected SliderDragListener buttonListener;
   protected Rectangle thumbRect;
   protected Rectangle trackRect;
   protected int scrollDirection;
   private static final int INCREASE_DIRECTION = 1;
   private static final int DECREASE_DIRECTION = -1;
   protected static final int NO_SCROLL = 0;
   protected static final int SCROLL_DECREASE = 1;
   protected static final int SCROLL_INCREASE = 2;
   protected SlideTimerListener scrollAction;
   protected PropertyChangeListener propertyChangeListener;
   protected Timer scrollTimer;
   private static final int TIMER_DELAY = 60;
   private static final int FORWARD_SCROLL = 2;
   private static final int BACKWARD_SCROLL = 3;
   private boolean allowsAbsolutePositioning;

   public static ComponentUI createUI(JComponent component) {
      return new BasicScrollBarUI2();
   }

   protected void loadColors() {
      String[] keys = strings;
      this.thumbHighlight = UIManager.getColor(keys[21]);
      this.thumbShadow = UIManager.getColor(keys[8]);
      this.thumbOutline = UIManager.getColor(keys[12]);
      this.thumbFill = UIManager.getColor(keys[18]);
      this.trackColor = UIManager.getColor(keys[1]);
      this.outerTrackColor = UIManager.getColor(keys[20]);
   }

   @Override
   public void installUI(JComponent component) {
      this.scrollbar = (ValueSlider)component;
      this.thumbRect = new Rectangle(0, 0, 0, 0);
      this.trackRect = new Rectangle(0, 0, 0, 0);
      this.installComponents();
      this.installExtras();
      this.installListeners();
      this.installKeyboardActions();
   }

   @Override
   public void uninstallUI(JComponent component) {
      this.scrollbar = (ValueSlider)component;
      this.uninstallDefaults();
      this.uninstallExtras();
      this.uninstallListeners();
      this.uninstallKeyboardActions();
      component.remove(this.increaseButton);
      component.remove(this.decreaseButton);
      component.remove(this.upperTrackButton);
      component.remove(this.lowerTrackButton);
      component.setLayout(null);
      this.thumbRect = null;
      this.scrollbar = null;
      this.increaseButton = null;
      this.decreaseButton = null;
      this.upperTrackButton = null;
      this.lowerTrackButton = null;
   }

   protected void installComponents() {
      String currentTag = BasicScrollBarUI2.getTag();
      String[] keys = strings;
      this.minimumThumbSize = (Dimension)UIManager.get(keys[5]);
      this.maximumThumbSize = (Dimension)UIManager.get(keys[15]);
      Boolean absolutePositioning = (Boolean)UIManager.get(keys[17]);
      this.allowsAbsolutePositioning = absolutePositioning != null && absolutePositioning;
      this.scrollDirection = 0;
      switch (this.scrollbar.getOrientation()) {
         case 0:
            this.increaseButton = this.createIncreaseButton(3);
            this.decreaseButton = this.createDecreaseButton(7);
            this.upperTrackButton = this.createUpperTrackButton(7);
            this.lowerTrackButton = this.createLowerTrackButton(3);
            break;
         case 1:
            this.increaseButton = this.createIncreaseButton(5);
            this.decreaseButton = this.createDecreaseButton(1);
            this.upperTrackButton = this.createUpperTrackButton(1);
            this.lowerTrackButton = this.createLowerTrackButton(5);
            // with a tag set, the horizontal buttons replace the vertical ones
            if (currentTag != null) {
               this.increaseButton = this.createIncreaseButton(3);
               this.decreaseButton = this.createDecreaseButton(7);
               this.upperTrackButton = this.createUpperTrackButton(7);
               this.lowerTrackButton = this.createLowerTrackButton(3);
            }
            break;
         default:
            break;
      }
      this.scrollbar.setLayout(this);
      this.scrollbar.add(this.increaseButton);
      this.scrollbar.add(this.decreaseButton);
      this.scrollbar.add(this.upperTrackButton);
      this.scrollbar.add(this.lowerTrackButton);
      this.scrollbar.setEnabled(this.scrollbar.isEnabled());
      this.scrollbar.setOpaque(true);
      this.loadColors();
      LookAndFeel.installBorder(this.scrollbar, strings[7]);
   }

   protected void installExtras() {
   }

   protected void uninstallExtras() {
   }

   protected void installListeners() {
      this.trackListener = this.createTrackListener();
      this.arrowButtonListener = this.createArrowListener();
      this.modelListener = this.createModelListener();
      this.buttonListener = this.createButtonListener();
      this.propertyChangeListener = this.createPropertyChangeListener();
      ComponentUtils.addInputListener(this.scrollbar, this.trackListener);
      this.scrollbar.getModel().addChangeListener(this.modelListener);
      this.scrollbar.addPropertyChangeListener(this.propertyChangeListener);
      if (this.increaseButton != null) {
         ComponentUtils.addMouseListener(this.increaseButton, this.arrowButtonListener);
      }

      if (this.decreaseButton != null) {
         ComponentUtils.addMouseListener(this.decreaseButton, this.arrowButtonListener);
      }

      if (this.upperTrackButton != null) {
         ComponentUtils.addInputListener(this.upperTrackButton, this.buttonListener);
      }

      if (this.lowerTrackButton != null) {
         ComponentUtils.addInputListener(this.lowerTrackButton, this.buttonListener);
      }

      this.scrollAction = this.createScrollAction();
      this.scrollTimer = new Timer(60, this.scrollAction);
      this.scrollTimer.setInitialDelay(300);
   }

   protected void installKeyboardActions() {
      ActionMap actionMap = this.getActionMap();
      SwingUtilities.replaceUIActionMap(this.scrollbar, actionMap);
      InputMap inputMap = this.getInputMap(JComponent.WHEN_FOCUSED);
      SwingUtilities.replaceUIInputMap(this.scrollbar, JComponent.WHEN_FOCUSED, inputMap);
   }

   protected void uninstallKeyboardActions() {
      SwingUtilities.replaceUIInputMap(this.scrollbar, 0, null);
      SwingUtilities.replaceUIActionMap(this.scrollbar, null);
   }

   private InputMap getInputMap(int condition) {
      return condition == JComponent.WHEN_FOCUSED ? (InputMap)UIManager.get(strings[13]) : null;
   }

   private ActionMap getActionMap() {
      ActionMap actionMap = (ActionMap)UIManager.get(strings[9]);
      if (actionMap == null) {
         actionMap = this.createActionMap();
         if (actionMap != null) {
            UIManager.put(strings[11], actionMap);
         }
      }

      return actionMap;
   }

   private ActionMap createActionMap() {
      ActionMap actionMap = new ActionMapUIResource();
      String[] keys = strings;
      actionMap.put(keys[4], new StepAction(1, false));
      actionMap.put(keys[25], new StepAction(1, true));
      actionMap.put(keys[23], new StepAction(-1, false));
      actionMap.put(keys[29], new StepAction(-1, true));
      actionMap.put(keys[2], new StepAction(2, true));
      actionMap.put(keys[14], new StepAction(3, true));
      return actionMap;
   }

   protected void uninstallListeners() {
      this.scrollTimer.stop();
      this.scrollTimer = null;
      if (this.decreaseButton != null) {
         ComponentUtils.removeMouseListener(this.decreaseButton, this.arrowButtonListener);
      }

      if (this.increaseButton != null) {
         ComponentUtils.removeMouseListener(this.increaseButton, this.arrowButtonListener);
      }

      if (this.lowerTrackButton != null) {
         ComponentUtils.removeInputListener(this.lowerTrackButton, this.buttonListener);
      }

      if (this.upperTrackButton != null) {
         ComponentUtils.removeInputListener(this.upperTrackButton, this.buttonListener);
      }

      this.scrollbar.getModel().removeChangeListener(this.modelListener);
      ComponentUtils.removeInputListener(this.scrollbar, this.trackListener);
      this.scrollbar.removePropertyChangeListener(this.propertyChangeListener);
   }

   protected void uninstallDefaults() {
      LookAndFeel.uninstallBorder(this.scrollbar);
   }

   protected SliderDragListener createButtonListener() {
      return new SliderDragListener(this);
   }

   protected RangeMouseHandler createTrackListener() {
      return new RangeMouseHandler(this);
   }

   protected SpinnerMouseAdapter createArrowListener() {
      return new SpinnerMouseAdapter(this);
   }

   protected LayoutChangeListener createModelListener() {
      return new LayoutChangeListener(this);
   }

   protected SlideTimerListener createScrollAction() {
      return new SlideTimerListener(this);
   }

   protected PropertyChangeListener createPropertyChangeListener() {
      return new PropertyChangeHandler(this);
   }

   @Override
   public void paint(Graphics g, JComponent component) {
      Rectangle trackBounds = this.getTrackBounds();
      this.paintTrack(g, component, trackBounds);
      Rectangle thumbBounds = this.getThumbBounds();
      this.paintThumb(g, component, thumbBounds);
   }

   @Override
   public Dimension getPreferredSize(JComponent component) {
      return this.scrollbar.getOrientation() == 1 ? new Dimension(16, 48) : new Dimension(48, 16);
   }

   @Override
   public Dimension getMinimumSize(JComponent component) {
      return this.getPreferredSize(component);
   }

   @Override
   public Dimension getMaximumSize(JComponent component) {
      return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
   }

   protected JButton createDecreaseButton(int direction) {
      BasicArrowButton button = new BasicArrowButton(direction);
      String suffix = direction == 1 ? strings[19] : strings[27];
      button.setName(strings[3] + suffix);
      return button;
   }

   protected JButton createIncreaseButton(int direction) {
      BasicArrowButton button = new BasicArrowButton(direction);
      String suffix = direction == 1 ? strings[26] : strings[6];
      button.setName(strings[0] + suffix);
      return button;
   }

   protected JButton createLowerTrackButton(int direction) {
      TriangleArrowButton button = new TriangleArrowButton(direction);
      String suffix = direction == 5 ? strings[30] : strings[28];
      button.setName(strings[24] + suffix);
      return button;
   }

   protected JButton createUpperTrackButton(int direction) {
      TriangleArrowButton button = new TriangleArrowButton(direction);
      String suffix = direction == 1 ? strings[16] : strings[22];
      button.setName(strings[10] + suffix);
      return button;
   }

   private Dimension getLowerButtonSize() {
      return !this.scrollbar.isInverted() ? new Dimension(0, 0) : this.lowerTrackButton.getPreferredSize();
   }

   private Dimension getUpperButtonSize() {
      return !this.scrollbar.isInverted() ? new Dimension(0, 0) : this.upperTrackButton.getPreferredSize();
   }

   final int getLowerButtonHeight() {
      return !this.scrollbar.isInverted() ? 0 : this.lowerTrackButton.getHeight();
   }

   final int getUpperButtonHeight() {
      return !this.scrollbar.isInverted() ? 0 : this.upperTrackButton.getHeight();
   }

   final int getLowerButtonWidth() {
      return !this.scrollbar.isInverted() ? 0 : this.lowerTrackButton.getWidth();
   }

   final int getUpperButtonWidth() {
      return !this.scrollbar.isInverted() ? 0 : this.upperTrackButton.getWidth();
   }

   protected void paintOuterTrack(Graphics g) {
      String currentTag = BasicScrollBarUI2.getTag();
      Insets insets = this.scrollbar.getInsets();
      Rectangle thumb = this.getThumbBounds();
      g.setColor(this.outerTrackColor);
      if (this.scrollbar.getOrientation() == 1) {
         int x = insets.left;
         int y = this.decreaseButton.getY() + this.decreaseButton.getHeight();
         int width = this.scrollbar.getWidth() - (insets.left + insets.right);
         int height = thumb.y - this.getLowerButtonHeight() - y;
         g.fillRect(x, y, width, height);
         if (currentTag == null) {
            return;
         }
      }

      int x = this.decreaseButton.getX() + this.decreaseButton.getWidth();
      int width = thumb.x - this.getLowerButtonWidth() - x;
      int height = this.scrollbar.getHeight() - (insets.top + insets.bottom);
      g.fillRect(x, insets.top, width, height);
   }

   protected void paintOuterTrackAlt(Graphics g) {
      String currentTag = BasicScrollBarUI2.getTag();
      Insets insets = this.scrollbar.getInsets();
      Rectangle thumb = this.getThumbBounds();
      g.setColor(this.outerTrackColor);
      if (this.scrollbar.getOrientation() == 1) {
         int x = insets.left;
         int y = thumb.y + thumb.height + this.getUpperButtonHeight();
         int width = this.scrollbar.getWidth() - (insets.left + insets.right);
         int height = this.increaseButton.getY() - y;
         g.fillRect(x, y, width, height);
         if (currentTag == null) {
            return;
         }
      }

      int x = thumb.x + thumb.width + this.getUpperButtonWidth();
      int width = this.increaseButton.getX() - x;
      int height = this.scrollbar.getHeight() - (insets.top + insets.bottom);
      g.fillRect(x, insets.top, width, height);
   }

   protected void paintTrack(Graphics g, JComponent component, Rectangle bounds) {
      String currentTag = BasicScrollBarUI2.getTag();
      g.setColor(this.trackColor);
      g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      if (this.scrollDirection == 1) {
         this.paintOuterTrack(g);
         if (currentTag == null) {
            return;
         }
      }

      if (this.scrollDirection == 2) {
         this.paintOuterTrackAlt(g);
      }
   }

   protected void paintThumb(Graphics g, JComponent component, Rectangle bounds) {
      if (!bounds.isEmpty() && this.scrollbar.isEnabled()) {
         int width = bounds.width;
         int height = bounds.height;
         g.translate(bounds.x, bounds.y);
         g.setColor(this.thumbOutline);
         g.drawRect(0, 0, width - 1, height - 1);
         g.setColor(this.thumbFill);
         g.fillRect(0, 0, width - 1, height - 1);
         g.setColor(this.thumbHighlight);
         g.drawLine(1, 1, 1, height - 2);
         g.drawLine(2, 1, width - 3, 1);
         g.setColor(this.thumbShadow);
         g.drawLine(2, height - 2, width - 2, height - 2);
         g.drawLine(width - 2, 1, width - 2, height - 3);
         g.translate(-bounds.x, -bounds.y);
      }
   }

   protected Dimension getMinimumThumbSize() {
      return this.minimumThumbSize;
   }

   protected Dimension getMaximumThumbSize() {
      return this.maximumThumbSize;
   }

   @Override
   public void addLayoutComponent(String name, Component component) {
   }

   @Override
   public void removeLayoutComponent(Component component) {
   }

   @Override
   public Dimension preferredLayoutSize(Container parent) {
      return this.getPreferredSize((JComponent)parent);
   }

   @Override
   public Dimension minimumLayoutSize(Container parent) {
      return this.getMinimumSize((JComponent)parent);
   }

   protected void layoutVertical(ValueSlider slider) {
      String currentTag = BasicScrollBarUI2.getTag();
      Dimension size = slider.getSize();
      Insets insets = slider.getInsets();
      int width = size.width - (insets.left + insets.right);
      int left = insets.left;
      int decreaseHeight = this.decreaseButton.getPreferredSize().height;
      int lowerHeight = this.getLowerButtonSize().height;
      int top = insets.top;
      int increaseHeight = this.increaseButton.getPreferredSize().height;
      int upperHeight = this.getUpperButtonSize().height;
      int increaseY = size.height - (insets.bottom + increaseHeight);
      int insetsHeight = insets.top + insets.bottom;
      int buttonsHeight = decreaseHeight + increaseHeight + lowerHeight + upperHeight;
      double trackSpace = size.height - (insetsHeight + buttonsHeight);
      double maximum = slider.getMaximum();
      double value = slider.getValue();
      int minThumbHeight = this.getMinimumThumbSize().height;
      int thumbHeight = Math.max(minThumbHeight + (int)Math.round((trackSpace - minThumbHeight) * maximum), minThumbHeight);
      thumbHeight = Math.min(thumbHeight, this.getMaximumThumbSize().height);
      int thumbY = top + decreaseHeight + lowerHeight;
      thumbY += (int)Math.round((trackSpace - minThumbHeight) * value);
      int available = size.height - insetsHeight;
      if (available < buttonsHeight) {
         increaseHeight = decreaseHeight = available / 2;
         increaseY = size.height - (insets.bottom + increaseHeight);
      }

      this.decreaseButton.setBounds(left, top, width, decreaseHeight);
      this.increaseButton.setBounds(left, increaseY, width, increaseHeight);
      int trackY = top + decreaseHeight;
      this.trackRect.setBounds(left, trackY, width, increaseY - trackY);
      placeThumb: {
         if (thumbHeight > (int)trackSpace) {
            this.setThumbBounds(0, 0, 0, 0);
            this.upperTrackButton.setBounds(0, 0, 0, 0);
            this.lowerTrackButton.setBounds(0, 0, 0, 0);
            if (currentTag == null) {
               break placeThumb;
            }
         }

         if (thumbY + thumbHeight > increaseY) {
            thumbY = increaseY - thumbHeight;
         }

         if (thumbY < top + decreaseHeight) {
            thumbY = top + decreaseHeight + 1;
         }

         this.setThumbBounds(left, thumbY, width, thumbHeight);
         this.lowerTrackButton.setBounds(left, thumbY - lowerHeight, width, lowerHeight);
         this.upperTrackButton.setBounds(left, thumbY + thumbHeight, width, upperHeight);
      }

      if (Bean.getRegistryInstance() == null) {
         BasicScrollBarUI2.setTag("");
      }
   }

   protected void layoutHorizontal(ValueSlider slider) {
      Dimension size = slider.getSize();
      Insets insets = slider.getInsets();
      int height = size.height - (insets.top + insets.bottom);
      String currentTag = BasicScrollBarUI2.getTag();
      int top = insets.top;
      int decreaseWidth = this.decreaseButton.getPreferredSize().width;
      int lowerWidth = this.getLowerButtonSize().width;
      int left = insets.left;
      int increaseWidth = this.increaseButton.getPreferredSize().width;
      int upperWidth = this.getUpperButtonSize().width;
      int increaseX = size.width - (insets.right + increaseWidth);
      int insetsWidth = insets.left + insets.right;
      int buttonsWidth = decreaseWidth + increaseWidth + lowerWidth + upperWidth;
      double trackSpace = size.width - (insetsWidth + buttonsWidth);
      double maximum = slider.getMaximum();
      double value = slider.getValue();
      int minThumbWidth = this.getMinimumThumbSize().width;
      int thumbWidth = Math.max(minThumbWidth + (int)Math.round((trackSpace - minThumbWidth) * maximum), minThumbWidth);
      thumbWidth = Math.min(thumbWidth, this.getMaximumThumbSize().width);
      int thumbX = left + decreaseWidth + lowerWidth;
      thumbX += (int)Math.round((trackSpace - minThumbWidth) * value);
      int available = size.width - insetsWidth;
      if (available < buttonsWidth) {
         increaseWidth = decreaseWidth = available / 2;
         increaseX = size.width - (insets.right + increaseWidth);
      }

      this.decreaseButton.setBounds(left, top, decreaseWidth, height);
      this.increaseButton.setBounds(increaseX, top, increaseWidth, height);
      int trackX = left + decreaseWidth;
      this.trackRect.setBounds(trackX, top, increaseX - trackX, height);
      if (thumbWidth > (int)trackSpace) {
         this.setThumbBounds(0, 0, 0, 0);
         this.upperTrackButton.setBounds(0, 0, 0, 0);
         this.lowerTrackButton.setBounds(0, 0, 0, 0);
         if (currentTag == null) {
            return;
         }

         Bean.setArgs(new String[2]);
      }

      if (thumbX + thumbWidth > increaseX) {
         thumbX = increaseX - thumbWidth;
      }

      if (thumbX < left + decreaseWidth) {
         thumbX = left + decreaseWidth + 1;
      }

      this.setThumbBounds(thumbX, top, thumbWidth, height);
      this.lowerTrackButton.setBounds(thumbX - lowerWidth, top, lowerWidth, height);
      this.upperTrackButton.setBounds(thumbX + thumbWidth, top, upperWidth, height);
   }

   @Override
   public void layoutContainer(Container parent) {
      String currentTag = BasicScrollBarUI2.getTag();
      if (!this.ignoreLayout) {
         ValueSlider slider = (ValueSlider)parent;
         switch (slider.getOrientation()) {
            case 0:
               this.layoutHorizontal(slider);
               break;
            case 1:
               this.layoutVertical(slider);
               if (currentTag != null) {
                  this.layoutHorizontal(slider);
               }
               break;
            default:
         }
      }
   }

   protected void setThumbBounds(int x, int y, int width, int height) {
      String currentTag = BasicScrollBarUI2.getTag();
      if (this.thumbRect.x != x || this.thumbRect.y != y || this.thumbRect.width != width || this.thumbRect.height != height) {
         moveTrackButtons: {
            if (this.scrollbar.getOrientation() == 1) {
               int lowerHeight = this.getLowerButtonHeight();
               this.lowerTrackButton.setBounds(x, y - lowerHeight, width, lowerHeight);
               this.upperTrackButton.setBounds(x, y + height, width, lowerHeight);
               if (currentTag == null) {
                  break moveTrackButtons;
               }
            }

            if (this.scrollbar.getOrientation() == 0) {
               int lowerWidth = this.getLowerButtonWidth();
               this.lowerTrackButton.setBounds(x - lowerWidth, y, lowerWidth, height);
               int upperWidth = this.getUpperButtonWidth();
               this.upperTrackButton.setBounds(x + width, y, upperWidth, height);
            }
         }

         int minX = Math.min(x, this.thumbRect.x);
         int minY = Math.min(y, this.thumbRect.y);
         int maxX = Math.max(x + width, this.thumbRect.x + this.thumbRect.width);
         int maxY = Math.max(y + height, this.thumbRect.y + this.thumbRect.height);
         this.thumbRect.setBounds(x, y, width, height);
         this.scrollbar.repaint(minX, minY, maxX - minX, maxY - minY);
      }
   }

   protected Rectangle getThumbBounds() {
      return this.thumbRect;
   }

   protected Rectangle getTrackBounds() {
      return this.trackRect;
   }

   protected void scrollByBlock(int direction) {
      synchronized(this.scrollbar) {
         double value = this.scrollbar.getValue();
         double step = this.scrollbar.stepAt(direction);
         this.scrollbar.setValue(value + step * (direction > 0 ? 1.0 : -1.0));
         this.scrollDirection = direction > 0 ? 2 : 1;
         Rectangle track = this.getTrackBounds();
         this.scrollbar.repaint(track.x, track.y, track.width, track.height);
      }
   }

   protected void scrollByUnit(int direction) {
      String currentTag = BasicScrollBarUI2.getTag();
      synchronized(this.scrollbar) {
         double delta;
         if (direction > 0) {
            delta = this.scrollbar.valueAt(direction);
            if (currentTag != null) {
               delta = -this.scrollbar.valueAt(direction);
            }
         } else {
            delta = -this.scrollbar.valueAt(direction);
         }

         this.scrollbar.setValue(delta + this.scrollbar.getValue());
      }
   }

   final boolean isAbsolutePositioning() {
      return this.allowsAbsolutePositioning;
   }

   public static void setTag(String value) {
      tag = value;
   }

   public static String getTag() {
      return tag;
   }

    private static String tag;

    private static final String[] strings;

    static {
        String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0007';
        setTag((String)null);
        int key = 32;
        boolean lastPart = false;
        int offset = -1;
        // each packed string holds masked chunks; every chunk after the first is preceded by its length
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);

            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            } else if (lastPart) {
                break;
            } else {
                packed = "";
                packedLength = packed.length();
                chunkLength = '\u0016';
                key = 12;
                lastPart = true;
                offset = -1;
            }
        }
        strings = decoded;
    }
}
