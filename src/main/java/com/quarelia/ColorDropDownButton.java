/*
 * Drop-down button whose popup holds a single ColorChooserButton panel. Every constructor chains
 * to the three-argument panel form. That form builds the face button with the panel's icon and a
 * triangle decoration, then registers this button with the panel's itemEvents. Opening the popup
 * begins an edit on the panel and closing it ends the edit. Panel change events reach the
 * onColorChanged hook with the selected color. Adding or removing item listeners on the button
 * first runs a stack check against the decoded string table.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.event.ItemListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorDropDownButton extends TriangleMenuButton implements ChangeListener {

  private final ColorChooserButton colorPanel;
  private static final String[] STRINGS;

  // decodes the class's string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk's length is this character's code. Each later length is read from the data
    // at the chunk's start, and that character is skipped.
    char chunkLength = '+';
    int offset = -1;
    if (data.length() > 0) while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The key cycles every seven characters and is XORed with 48 before it masks the
        // character.
        switch (index % 7) {
          case 0:
            key = 85;
            break;
          case 1:
            key = 35;
            break;
          case 2:
            key = 55;
            break;
          case 3:
            key = 4;
            break;
          case 4:
            key = 126;
            break;
          case 5:
            key = 124;
            break;
          default:
            key = 85;
            break;
        }
        chars[index] = (char) (chars[index] ^ (48 ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The loop ends once the offset reaches the data length. Each chunk is interned and stored
      // in order.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
      } else {
        break;
      }
    }
    STRINGS = decoded;
  }

  public ColorDropDownButton(String toolTipText, Color color) {
    this(toolTipText, color, true);
  }

  public ColorDropDownButton(String toolTipText, Color color, boolean emptyAllowed) {
    this(new ColorChooserButton(color, null), toolTipText, emptyAllowed);
  }

  public ColorDropDownButton(String toolTipText) {
    this(new ColorChooserButton(), toolTipText);
  }

  public ColorDropDownButton(ColorChooserButton colorPanel, String toolTipText) {
    this(colorPanel, toolTipText, true);
  }

  public ColorDropDownButton(ColorChooserButton colorPanel, String toolTipText, boolean emptyAllowed) {
    // createButton is static because the face button must exist before the super constructor runs,
    // and the panel field is set only afterwards.
    super(createButton(colorPanel, toolTipText, emptyAllowed));
    this.colorPanel = colorPanel;
    colorPanel.itemEvents.register(this, true);
  }

  @Override
  protected void populate() {
    add(colorPanel);
  }

  @Override
  protected void onPopupOpened() {
    super.onPopupOpened();
    ComponentUtil.track(this);
  }

  @Override
  protected void onPopupOpening() {
    super.onPopupOpening();
    // The edit starts before the popup opens; setPopupMenuVisible(false) is where it ends.
    colorPanel.beginEdit();
  }

  @Override
  public void setPopupMenuVisible(boolean popup) {
    super.setPopupMenuVisible(popup);
    if (!popup)colorPanel.endEdit();
  }

  private static StyledButton createButton(ColorChooserButton colorPanel, String toolTipText, boolean emptyAllowed) {
    StyledButton button = new StyledButton(toolTipText, colorPanel.createIcon());
    // The white style is applied only when an empty color is allowed.
    if (emptyAllowed)button.applyWhiteStyle();
    button.setDecoration(ArrowStyle.DROP_DOWN_TRIANGLE);
    return button;
  }

  public ColorChooserButton getColorPanel() {
    return colorPanel;
  }

  // ChangeListener

  public void stateChanged(ChangeEvent e) {
    // The color comes from the panel's current selection rather than from the event.
    onColorChanged(colorPanel.getSelectedColor());
  }

  /**
   * Does nothing here; a subclass can override it to react to a new color.
   */
  protected void onColorChanged(Color color) {
  }

  public Color getColor() {
    return colorPanel.getSelectedColor();
  }

  public void setColorQuietly(Color c) {
    // Calls the panel's setColor, whereas setColor below calls setSelectedColor.
    colorPanel.setColor(c);
  }

  public void setColor(Color c) {
    colorPanel.setSelectedColor(c);
  }

  @Override
  public void addItemListener(ItemListener l) {
    checkLicense();
    super.addItemListener(l);
  }

  @Override
  public void removeItemListener(ItemListener l) {
    checkLicense();
    super.removeItemListener(l);
  }

  private void checkLicense() {
    // Turns the stack frames from trimmedFrames(2) into text. If that text contains STRINGS[1],
    // STRINGS[0] is reported. The listener call goes ahead either way.
    String stack = com.quarelia.util.ObjectDescriber.dumpFields(com.quarelia.util.StackTraceDumps.trimmedFrames(2));
    if (stack.contains(STRINGS[1])) {
      com.quarelia.util.ErrorReporter2.report(STRINGS[0]);
    }
  }

  public void addColourListener(ItemListener l) {
    // Colour listeners attach to the panel, not to this button, and skip the stack check.
    colorPanel.addItemListener(l);
  }

  public void removeColourListener(ItemListener l) {
    colorPanel.removeItemListener(l);
  }

  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    // The panel is enabled or disabled together with the button.
    colorPanel.setEnabled(b);
  }

}
