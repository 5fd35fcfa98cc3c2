package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

/**
 * DialogButtonBar. The button bar at the base of a dialog.
 */
public class DialogButtonBar extends JPanel {

  private int minHeight = 0;
  private Window owner;
  private JCheckBox checkBox;
  private final WindowListener closeListener = new ButtonBarWindowListener(this);
  private Color background;
  private static final String[] labels;

  static {
    // Decode the string constants, stored as length-prefixed segments in two parts
    String[] strings = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int segmentLength = '\u000e';
    int position = -1;
    int key = 64;
    boolean lastPart = false;
    if (packed.length() != 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int length = chars.length;
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 56;
            break;
          case 1:
            mask = 55;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 93;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 13;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < length);
      strings[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0010';
      position = -1;
      key = 117;
    }
    labels = strings;
  }

  @Override
  public void setBackground(Color bg) {
    super.setBackground(bg);
    this.background = bg;
  }

  @Override
  protected void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    Color fillColour0 = this.owner.isActive() ? this.background : inactiveColor(this.background);
    Color fillColour = com.quarelia.util.ColorUtil.interpolate(fillColour0, Color.WHITE, 0.15f);
    GradientPaint paint = new GradientPaint(0, 0, fillColour, 0, getHeight(), fillColour0, true);
    if (owner instanceof DialogConstants && ((DialogConstants) owner).hasRun) {
      // Rounded bottom corners
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setPaint(paint);
      g2.fill(new RoundRectangle2D.Float(0, -27, getWidth(), getHeight() + 27, 8, 8));
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    } else {
      PaintFiller.fillWithPaint((Graphics2D) g, paint, 0, 0, getWidth(), getHeight());
    }

  }

  static Color inactiveColor(Color color) {
    com.quarelia.util.HsbColor hsb = new com.quarelia.util.HsbColor(color);
    final float saturationWash = 0.7f;
    final float brightnessWash = 0.9f;
    hsb.saturation *= saturationWash;
    hsb.brightness = 1.0f - ((1.0f - hsb.brightness) * brightnessWash);
    return hsb.toColor();
  }

  public DialogButtonBar(Window owner) {
    super(new StringGridBagLayout());
    this.owner = owner;
    setBackground(DialogConstants.BACKGROUND_COLOR);
    setBorder(BorderFactory.createEmptyBorder(3, 2, 2, 2));
    add(Box.createGlue(), labels[1]);

    if (this.owner instanceof RootPaneContainer) {
      RootPaneContainer dialog = (RootPaneContainer) this.owner;
      JRootPane rootPane = dialog.getRootPane();
      String escapeActionName = labels[0];
      rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(com.quarelia.pub.KeyBindings.INSTANCE.escapeKey, escapeActionName);
      rootPane.getActionMap().put(escapeActionName, new MenuDismissAction(this));
      String enterActionName = labels[4];
      rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(com.quarelia.pub.KeyBindings.INSTANCE.enterKey, enterActionName);
      rootPane.getActionMap().put(enterActionName, new FocusedButtonAction(this));
    }

    this.owner.addWindowListener(this.closeListener);
  }

  @Override
  public void setForeground(Color fg) {
    super.setForeground(fg);
    updateCheckBoxColor();
  }

  public void setCheckBox(JCheckBox checkBox) {
    if (this.checkBox != null) {
      this.remove(this.checkBox);
    }
    this.checkBox = checkBox;
    if (checkBox != null) {
      this.add(checkBox, labels[2], 0);
    }
    updateCheckBoxColor();
  }

  /**
   * For a transparent check box, uses white text when the bar's foreground is
   * close to white, black text otherwise.
   */
  private void updateCheckBoxColor() {
    if (checkBox != null && !checkBox.isOpaque()) {
      float contrast = com.quarelia.util.ColorDifference.difference(getForeground(), Color.WHITE);
      Color costume;
      if (contrast < 30) {
        costume = Color.WHITE;
      } else {
        costume = Color.BLACK;
      }
      checkBox.setForeground(costume);
    }
  }

  public StyledLabel addButton(BaseAction2 action) {
    StyledLabel button = new StyledLabel(action);
    add(button, labels[3]);
    setVisible(getComponentCount() > 1);
    return button;
  }

  public void removeButton(StyledLabel button) {
    remove(button);
    setVisible(getComponentCount() > 0);
  }

  public boolean containsButton(StyledLabel button) {
    for (int i = 0; i < getComponentCount(); i++) {
      Component component = getComponent(i);
      if (component instanceof AbstractButton) {
        if ((AbstractButton) component == button) {
          return true;
        }
      }
    }
    return false;
  }

  public void measure(TitleBarPanel bpa) {
    StyledLabel button = addButton(DialogConstants.CLOSE_BUTTON);
    int level = super.getPreferredSize().height;
    bpa.setLevel(level);
    setMinHeight(level);
    removeButton(button);
  }

  @Override
  public Dimension getPreferredSize() {
    Dimension d = super.getPreferredSize();
    d.height = Math.max(d.height, this.minHeight);
    return d;
  }

  public void setMinHeight(int minHeight) {
    this.minHeight = minHeight;
  }

  public void unhook() {
    this.owner.removeWindowListener(this.closeListener);
  }

  public void clickEnterButton() {
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      if (c instanceof StyledLabel) {
        StyledLabel button = ((StyledLabel) c);
        ActionBase a = button.style3;
        if (a != null) {
          if (a.checked) {
            button.doClick();
          }
        }
      }
    }
  }

  public void clickEscapeButton() {
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      if (c instanceof StyledLabel) {
        StyledLabel button = ((StyledLabel) c);
        ActionBase a = button.style3;
        if (a != null) {
          if (a.visible) {
            button.doClick();
          }
        }
      }
    }
  }

  void assignMnemonics() {
    StringBuilder usedMnemonics = new StringBuilder();
    for (StyledLabel button : getButtons()) {
      String label = button.getText();
      for (int i = 0; i < label.length(); i++) {
        String ch = label.substring(i, i + 1);
        if (usedMnemonics.indexOf(ch) < 0) {
          button.setMnemonic((int) ch.charAt(0));

          usedMnemonics.append(ch);
          break;
        }
      }
    }
  }

  List<StyledLabel> getButtons() {
    ArrayList<StyledLabel> buttons = new ArrayList<StyledLabel>(getComponentCount());
    for (int i = 0; i < getComponentCount(); i++) {
      Component c = getComponent(i);
      if (c instanceof StyledButton) {
        buttons.add((StyledLabel) c);
      }
    }
    return buttons;
  }
}
